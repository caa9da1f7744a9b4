/*
 * Shows a fixed, read-only reference table of professional title series and their grade names in a
 * modal dialog over the main frame. The constructor first runs initComponents, which lays out the
 * panels and defines six string columns on a QueryDataSet. It then runs fillTitleRows, which opens
 * that same data set and appends 35 hard-coded rows, and finally calls pack. The data set is the
 * state both steps share: its columns must be attached before it is opened and filled. The dialog
 * is released either by closeDialog or by the window's close box.
 */
package pelreVo;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import whiteBoard.BackgroundImagePanel;

/**
 * 职称对照表
 *
 */

public class ProfessionalTitleDialog extends JDialog {
    /**
     * Outer panel that fills the content pane with a background image. It uses absolute XY
     * placement for the bordered table panel and the OK button.
     */
    JPanel backgroundPanel=new BackgroundImagePanel("bgimages/background0.png");
    XYLayout xyLayout = new XYLayout();
    /**
     * Bordered, transparent panel whose BorderLayout centre holds the scroll pane, so the table
     * fills it.
     */
    JPanel contentPanel=new JPanel();
    JButton okButton = new JButton();
    JScrollPane scrollPane = new JScrollPane();
    BorderLayout borderLayout = new BorderLayout();
    /**
     * Data-aware table that draws its rows and captions straight from dataSet once setDataSet is
     * called.
     */
    JdbTable table = new JdbTable();
    /**
     * Row store for the table. It is never queried here; every row is added by fillTitleRows.
     */
    QueryDataSet dataSet = new QueryDataSet();
    /**
     * These six columns are keyed by the names that fillTitleRows passes to setString: name,
     * zhengGao, fuGao, middle, zhuLi and yuanJi. Their preferred ordinals run 0 to 5 in that same
     * left-to-right order.
     */
    Column nameColumn = new Column();
    Column seniorColumn = new Column();
    Column associateSeniorColumn = new Column();
    Column middleColumn = new Column();
    Column assistantColumn = new Column();
    Column staffColumn = new Column();

    /**
     * Builds a modal dialog owned by the main frame. The title passed here is later replaced by
     * the one initComponents sets.
     */
    public ProfessionalTitleDialog() {
        super(EerayDM.getDM().getMainFrame(),"职称明细",true);
        try {
            // Closing the window disposes the dialog, so the close box ends it the same way
            // closeDialog does.
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // Must come before fillTitleRows: the columns are attached to dataSet here, and the
            // setString calls there look columns up by these names.
            initComponents();
            fillTitleRows();
            // Sizes the window from the background panel's preferred size of 716 by 535.
            pack();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the data set and appends one row per line of the chart. The first row holds English
     * labels for the six columns; each later row is one series and its title at each of five
     * grades, from full senior down to staff level.
     */
    private void fillTitleRows() {
        dataSet.open();
        // The same DataRow is refilled and appended for every line. Each block sets all six
        // fields, so no value from the previous line stays in the row.
        DataRow row=new DataRow(dataSet);
        // This header row is stored as ordinary data, so it shows as the first table row beneath
        // the Chinese column captions.
        row.setString("name","Category");
        row.setString("zhengGao","Professor Level");
        row.setString("fuGao","Associate Professor");
        row.setString("middle","Lecturer Level");
        row.setString("zhuLi","Teaching Assistant Level");
        row.setString("yuanJi","Intern Level");
        dataSet.addRow(row);

        row.setString("name","高等学校教师");
        row.setString("zhengGao","教授");
        row.setString("fuGao","副教授");
        row.setString("middle","讲师");
        row.setString("zhuLi","助教");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","自然科学研究");
        row.setString("zhengGao","研究员");
        row.setString("fuGao","副研究员");
        row.setString("middle","助理研究员");
        row.setString("zhuLi","研究实习员");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","社会科学研究");
        row.setString("zhengGao","研究员");
        row.setString("fuGao","副研究员");
        row.setString("middle","助理研究员");
        row.setString("zhuLi","研究实习员");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","卫生技术");
        row.setString("zhengGao","主任医师");
        row.setString("fuGao","副主任医师");
        row.setString("middle","主治医师");
        row.setString("zhuLi","医师");
        row.setString("yuanJi","医士");
        dataSet.addRow(row);

        // An empty name leaves the series cell blank, so this line reads as another line of the
        // series above. Here that is the nursing titles under 卫生技术, and the next block adds the
        // pharmacy titles the same way.
        row.setString("name","");
        row.setString("zhengGao","主任护师");
        row.setString("fuGao","副主任护师");
        row.setString("middle","主管护师");
        row.setString("zhuLi","护师");
        row.setString("yuanJi","护士");
        dataSet.addRow(row);

        row.setString("name","");
        row.setString("zhengGao","主任药师");
        row.setString("fuGao","副主任药师");
        row.setString("middle","主管药师");
        row.setString("zhuLi","药师");
        row.setString("yuanJi","药士");
        dataSet.addRow(row);

        row.setString("name","工程技术");
        // A dash marks a grade with no title in this series. Both the ASCII "-" and the full-width
        // "－" appear below as such markers.
        row.setString("zhengGao","-");
        row.setString("fuGao","高级工程师");
        row.setString("middle","工程师");
        row.setString("zhuLi","助理工程师");
        row.setString("yuanJi","技术员");
        dataSet.addRow(row);

        row.setString("name","农业技术");
        row.setString("zhengGao","-");
        row.setString("fuGao","高级农艺师");
        row.setString("middle","农艺师");
        row.setString("zhuLi","助理农艺师");
        row.setString("yuanJi","农业技术员");
        dataSet.addRow(row);

        row.setString("name","实验技术");
        row.setString("zhengGao","-");
        row.setString("fuGao","高级实验师");
        row.setString("middle","实验师");
        row.setString("zhuLi","助理实验师");
        row.setString("yuanJi","实验员");
        dataSet.addRow(row);

        row.setString("name","中等专业学校教师");
        row.setString("zhengGao","-");
        row.setString("fuGao","高级讲师");
        row.setString("middle","讲师");
        row.setString("zhuLi","助理讲师");
        row.setString("yuanJi","教员");
        dataSet.addRow(row);

        row.setString("name","中学教师");
        row.setString("zhengGao","-");
        row.setString("fuGao","高级教师");
        row.setString("middle","一级教师");
        row.setString("zhuLi","二级教师");
        row.setString("yuanJi","三级教师");
        dataSet.addRow(row);

        row.setString("name","小学教师");
        row.setString("zhengGao","-");
        row.setString("fuGao","-");
        row.setString("middle","高级教师");
        row.setString("zhuLi","一级教师");
        // Two grade names are joined into the single staff-level cell.
        row.setString("yuanJi","二级教师三级教师");
        dataSet.addRow(row);

        row.setString("name","技工学校教师");
        row.setString("zhengGao","-");
        row.setString("fuGao","高级讲师");
        row.setString("middle","讲师");
        row.setString("zhuLi","助理讲师");
        row.setString("yuanJi","教员");
        dataSet.addRow(row);

        row.setString("name","");
        row.setString("zhengGao","-");
        row.setString("fuGao","高级实习指导教师");
        row.setString("middle","一级实习指导教师");
        row.setString("zhuLi","二级实习指导教师");
        row.setString("yuanJi","三级实习指导教师");
        dataSet.addRow(row);

        row.setString("name","经济专业");
        row.setString("zhengGao","－");
        row.setString("fuGao","高级经济师");
        row.setString("middle","经济师");
        row.setString("zhuLi","助理经济师");
        row.setString("yuanJi","经济员");
        dataSet.addRow(row);

        row.setString("name","统计专业");
        row.setString("zhengGao","－");
        row.setString("fuGao","高级统计师");
        row.setString("middle","统计师");
        row.setString("zhuLi","助理统计师");
        row.setString("yuanJi","统计员");
        dataSet.addRow(row);

        row.setString("name","会计专业");
        row.setString("zhengGao","－");
        row.setString("fuGao","高级会计师");
        row.setString("middle","会计师");
        row.setString("zhuLi","助理会计师");
        row.setString("yuanJi","会计员");
        dataSet.addRow(row);

        row.setString("name","审计专业");
        row.setString("zhengGao","－");
        row.setString("fuGao","高级审计师");
        row.setString("middle","审计师");
        row.setString("zhuLi","助理审计师");
        row.setString("yuanJi","审计员");
        dataSet.addRow(row);

        row.setString("name","教练员");
        row.setString("zhengGao","国家级教练");
        row.setString("fuGao","高级教练");
        row.setString("middle","一级教练");
        row.setString("zhuLi","二级教练");
        row.setString("yuanJi","三级教练");
        dataSet.addRow(row);

        row.setString("name","工艺美术专业");
        row.setString("zhengGao","－");
        row.setString("fuGao","高级工艺美术师");
        row.setString("middle","工艺美术师");
        row.setString("zhuLi","助理工艺美术师");
        row.setString("yuanJi","工艺美术员");
        dataSet.addRow(row);

        row.setString("name","翻译专业");
        row.setString("zhengGao","译审");
        row.setString("fuGao","副译审");
        row.setString("middle","翻译");
        row.setString("zhuLi","助理翻译");
        row.setString("yuanJi","－");
        dataSet.addRow(row);

        row.setString("name","艺术专业");
        row.setString("zhengGao","一级");
        row.setString("fuGao","二级");
        row.setString("middle","三级");
        row.setString("zhuLi","四级");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","");
        row.setString("zhengGao","-");
        row.setString("fuGao","主任舞台技师");
        row.setString("middle","舞台技师");
        row.setString("zhuLi","舞台技术员");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","播音专业");
        row.setString("zhengGao","播音指导");
        row.setString("fuGao","主任播音员");
        row.setString("middle","一级播音员");
        row.setString("zhuLi","二级播音员");
        row.setString("yuanJi","三级播音员");
        dataSet.addRow(row);

        row.setString("name","新闻专业");
        row.setString("zhengGao","高级记者");
        row.setString("fuGao","主任记者");
        row.setString("middle","记者");
        row.setString("zhuLi","助理记者");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","");
        row.setString("zhengGao","高级编辑");
        row.setString("fuGao","主任编辑");
        row.setString("middle","编辑");
        row.setString("zhuLi","助理编辑");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","出版专业");
        row.setString("zhengGao","编审");
        row.setString("fuGao","副编审");
        row.setString("middle","编辑");
        row.setString("zhuLi","助理编辑");
        row.setString("yuanJi","-");
        dataSet.addRow(row);

        row.setString("name","");
        row.setString("zhengGao","-");
        row.setString("fuGao","-");
        row.setString("middle","技术编辑");
        row.setString("zhuLi","助理技术编辑");
        row.setString("yuanJi","技术设计员");
        dataSet.addRow(row);

        // Unlike the other continuation lines, this one puts a dash, not an empty string, in the
        // series cell, and leaves the staff cell empty.
        row.setString("name","-");
        row.setString("zhengGao","-");
        row.setString("fuGao","一级校对");
        row.setString("middle","二级校对");
        row.setString("zhuLi","三级校对");
        row.setString("yuanJi","");
        dataSet.addRow(row);

        row.setString("name","文物博物专业");
        row.setString("zhengGao","研究馆员");
        row.setString("fuGao","副研究馆员");
        row.setString("middle","馆员");
        row.setString("zhuLi","助理馆员");
        row.setString("yuanJi","文博管理员");
        dataSet.addRow(row);

        row.setString("name","图书资料专业");
        row.setString("zhengGao","研究馆员");
        row.setString("fuGao","副研究馆员");
        row.setString("middle","馆员");
        row.setString("zhuLi","助理馆员");
        row.setString("yuanJi","管理员");
        dataSet.addRow(row);

        row.setString("name","档案专业");
        row.setString("zhengGao","研究馆员");
        row.setString("fuGao","副研究馆员");
        row.setString("middle","馆员");
        row.setString("zhuLi","助理馆员");
        row.setString("yuanJi","管理员");
        dataSet.addRow(row);

        row.setString("name","公证员");
        row.setString("zhengGao","一级公证员");
        row.setString("fuGao","二级公证员");
        row.setString("middle","三级公证员");
        row.setString("zhuLi","四级公证员");
        row.setString("yuanJi","公证员助理");
        dataSet.addRow(row);

        row.setString("name","律师");
        row.setString("zhengGao","一级律师");
        row.setString("fuGao","二级律师");
        row.setString("middle","三级律师");
        row.setString("zhuLi","四级律师");
        row.setString("yuanJi","律师助理");
        dataSet.addRow(row);
    }

    /**
     * Configures the widgets and defines the table's columns; it does not add any rows. It throws
     * any checked exception up to the constructor, which prints it.
     */
    private void initComponents() throws Exception {
        // One shared font from the i18n client is used for the button. Its label is looked up with
        // the key "Ok".
        Font font=I18nClient.getDM().getFont();
        table.setDataSet(dataSet);
        backgroundPanel.setLayout(xyLayout);
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        contentPanel.setOpaque(false);
        contentPanel.setLayout(borderLayout);
        okButton.setFont(font);
        okButton.setToolTipText("");
        okButton.setText(I18nClient.getDM().getKey("Ok"));
        // The listener is given this dialog so that clicking OK can reach it; closeDialog is the
        // public method here that releases the window.
        okButton.addActionListener(new ProfessionalTitleCloseForwarder(this));
        nameColumn.setColumnName("name");
        nameColumn.setCaption("系列名称");
        // Every column gets the same data type code and is made non-editable, so the table is a
        // read-only view. All values are stored with setString.
        nameColumn.setDataType(16);
        nameColumn.setServerColumnName("NewColumn1");
        nameColumn.setSqlType(0);
        // Preferred ordinal fixes the display position. It matches each column's index in the
        // array passed to setColumns below, so the header row's labels line up with the captions.
        nameColumn.setPreferredOrdinal(0);
        nameColumn.setEditable(false);
        seniorColumn.setColumnName("zhengGao");
        seniorColumn.setDataType(16);
        seniorColumn.setServerColumnName("NewColumn1");
        seniorColumn.setSqlType(0);
        seniorColumn.setPreferredOrdinal(1);
        seniorColumn.setEditable(false);
        seniorColumn.setCaption("正高级");
        associateSeniorColumn.setColumnName("fuGao");
        associateSeniorColumn.setCaption("副高级");
        associateSeniorColumn.setDataType(16);
        associateSeniorColumn.setServerColumnName("NewColumn1");
        associateSeniorColumn.setSqlType(0);
        associateSeniorColumn.setPreferredOrdinal(2);
        associateSeniorColumn.setEditable(false);
        middleColumn.setColumnName("middle");
        middleColumn.setCaption("中级");
        middleColumn.setDataType(16);
        middleColumn.setPreferredOrdinal(3);
        middleColumn.setServerColumnName("NewColumn1");
        middleColumn.setSqlType(0);
        middleColumn.setEditable(false);
        assistantColumn.setColumnName("zhuLi");
        assistantColumn.setDataType(16);
        assistantColumn.setPreferredOrdinal(4);
        assistantColumn.setServerColumnName("NewColumn1");
        assistantColumn.setSqlType(0);
        assistantColumn.setEditable(false);
        assistantColumn.setCaption("助理级");
        staffColumn.setColumnName("yuanJi");
        staffColumn.setDataType(16);
        staffColumn.setPreferredOrdinal(5);
        staffColumn.setServerColumnName("NewColumn2");
        staffColumn.setSqlType(0);
        staffColumn.setEditable(false);
        // The caption contains a full-width space between its two characters.
        staffColumn.setCaption("员　级");
        this.setModal(true);
        this.setResizable(false);
        // This title replaces the one given to the super constructor and is the one the user sees.
        this.setTitle("专业技术职务名称及职务等级划分：");
        okButton.setEnabled(true);
        // Fixes the window size that pack uses; setResizable(false) above keeps the user from
        // changing it.
        backgroundPanel.setPreferredSize(new Dimension(716, 535));
        backgroundPanel.setInputVerifier(null);
        table.setAutoResizeMode(2);
        this.getContentPane().add(backgroundPanel);
        // Attaches the six columns before fillTitleRows opens the data set and calls setString
        // with these names.
        dataSet.setColumns(new Column[] {nameColumn, seniorColumn, associateSeniorColumn,
                middleColumn, assistantColumn, staffColumn});
        contentPanel.add(scrollPane,  BorderLayout.CENTER);
        // The button's left edge is at 322 and it is 77 wide, so its centre is at 360.5, about the
        // middle of the 716-wide panel. Its top, at 495, is 5 below the table panel, which ends at
        // 23 + 467 = 490.
        backgroundPanel.add(okButton, new XYConstraints(322, 495, 77, -1));
        // The table panel starts at 28 and is 662 wide, so it ends at 690, leaving a right margin
        // of 26 in the 716-wide panel.
        backgroundPanel.add(contentPanel, new XYConstraints(28, 23, 662, 467));
        // The table is put into the scroll pane's viewport so the 35 rows can scroll within the
        // fixed 467-high panel.
        scrollPane.getViewport().add(table);
    }

    /**
     * Disposes the dialog and releases its window. The event argument is not read.
     */
    public void closeDialog(ActionEvent event) {
        dispose();
    }
}
