/*
 * Passes each ActionEvent unchanged to LawyerSearchDialog.onProvinceChanged, holding no state
 * other than the owning dialog given at construction.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 查找对话框中，省份改变时的处理. */
class ProvinceChangedListener implements ActionListener {
    LawyerSearchDialog owner;

    ProvinceChangedListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.onProvinceChanged(ae);
    }
}
