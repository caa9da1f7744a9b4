/*
 * Passes each ActionEvent unchanged to LawyerSearchDialog.onCountryChanged, holding no state other
 * than the owning dialog given at construction.
 */
package lawyer.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 查找对话框中，国家改变时的处理. */
class CountryChangedListener implements ActionListener {
    LawyerSearchDialog owner;

    CountryChangedListener(LawyerSearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        this.owner.onCountryChanged(ae);
    }
}
