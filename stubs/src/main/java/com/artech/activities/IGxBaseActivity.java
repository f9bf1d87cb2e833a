// Stand-in for the host runtime's base activity contract: the activity's image loader.
package com.artech.activities;

import com.fedorvlasov.lazylist.ImageLoader;

public interface IGxBaseActivity {
	ImageLoader getImageLoader();
}
