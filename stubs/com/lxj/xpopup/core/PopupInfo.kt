// Stand-in for XPopup's popup settings (com.lxj.xpopup.core), which no registry here serves.
package com.lxj.xpopup.core

class PopupInfo {
    var isDismissOnTouchOutside = true
    var enableDrag = true
    var autoOpenSoftInput = false
    var isMoveUpToKeyboard = true
}
