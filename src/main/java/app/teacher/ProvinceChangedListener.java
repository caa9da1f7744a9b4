/*
 * Relays each action event unchanged to onProvinceChanged on the TeacherSearchDialog passed to the
 * constructor, keeping no state beyond that reference.
 */
package app.teacher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProvinceChangedListener implements ActionListener {
    TeacherSearchDialog handler;

    ProvinceChangedListener(TeacherSearchDialog adaptee) {
        handler = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        handler.onProvinceChanged(e);
    }
}
