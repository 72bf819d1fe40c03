/*
 * Declares only the callback that hands back the chosen OneSelectPopupModel; the class has no
 * other members.
 */
package com.melnetor.e.tools.loading;

import com.melnetor.e.tools.sort.OneSelectPopupModel;

/**
 * 公共的单选弹框：选中一项后通过OneSelectPopupString回传
 */
public class OneSelectPopup {

    public interface OneSelectPopupString {
        void getString(OneSelectPopupModel model);
    }
}
