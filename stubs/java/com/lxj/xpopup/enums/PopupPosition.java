// Stand-in for XPopup 2.x (not served by any registry): where a popup is placed.
package com.lxj.xpopup.enums;

public enum PopupPosition { Top }
