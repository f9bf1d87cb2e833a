/*
 * Supplies a control's name and metadata for building its property keys.
 */
package com.talvora.smartdevicesplus.common;

import com.artech.base.metadata.layout.ControlInfo;

public interface ControlInfoProvider {
    String getControlName();

    ControlInfo getControlInfo();
}
