// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served by any registry): the kinds of link it marks.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_MENTION
}
