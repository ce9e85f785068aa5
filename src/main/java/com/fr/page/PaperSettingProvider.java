/*
 * Sets the orientation, paper size and margins of a page, and can be stored as XML through
 * XMLable.
 */
package com.fr.page;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.stable.xml.XMLable;

/** Paper size, margins and orientation. */
public interface PaperSettingProvider extends XMLable {
    void setOrientation(int orientation);

    void setPaperSize(PaperSize paperSize);

    void setMargin(Margin margin);
}
