// Stand-in for the host runtime's marker interface of user controls.
package com.artech.usercontrols;

public interface IGxUserControl {
}
