package app.drawtool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.tree.TreePath;

import editor.EditorWindow;
import quanoTec.QuanoTec;
import pelreVo.EerayDM;
import pelreVo.MainFrame;

import util.AppLog;
import util.ExtensionFileFilter;

import whiteBoard.BoardFrame;
import whiteBoard.TreePanel;

public class ResourcePanel extends JPanel {
	BoardFrame board = null;
	QuanoTec quanoTec = null;
	TreePanel nodeSource = null;
	JButton saveButton = new JButton();
	JButton importButton = new JButton();
	JButton importFileButton = new JButton();
	FlowLayout flowLayout = new FlowLayout();
	JLabel titleLabel = new JLabel();
	JTree tree = null;
	HashMap filters;
	public ResourcePanel(JTree tree, TreePanel source) {
		this.nodeSource = source;
		this.tree = tree;
		board = nodeSource.getOwner();
		if (board instanceof QuanoTec) {
			quanoTec = (QuanoTec) board;
			saveButton.setEnabled(false);
		}
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildUi() throws Exception {
		Font font = i18n.I18nClient.getDM().getFont();
		this.setOpaque(false);
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setHgap(2);
		flowLayout.setVgap(0);

		MouseAdapter ma = new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) (e.getSource());
				b.setBackground(BoardFrame.highlightColor);
				b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
						BoardFrame.highlightColor, new Color(164, 161, 155)));
			}
		};
		MouseAdapter ma2 = new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setBackground(BoardFrame.panelColor);
				b.setBorder(BorderFactory.createLineBorder(
						BoardFrame.panelColor, 2));
			}
		};
		MouseAdapter ma3 = new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
						BoardFrame.highlightColor, new Color(104, 144, 175)));
			}
		};
		MouseAdapter ma4 = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				if (b.getBackground().equals(BoardFrame.highlightColor)) {
					b.setBackground(BoardFrame.highlightColor);
					b.setBorder(BorderFactory.createBevelBorder(
							BevelBorder.RAISED, BoardFrame.highlightColor,
							MainFrame.mShadowColor));
				}
			}
		};
		saveButton.addMouseListener(ma3);
		saveButton.addMouseListener(ma4);
		importButton.addMouseListener(ma3);
		importButton.addMouseListener(ma4);
		importFileButton.addMouseListener(ma3);
		importFileButton.addMouseListener(ma4);
		this.setLayout(flowLayout);

		String workingDir = System.getProperty("user.dir");
		ImageIcon saveIcon = new ImageIcon(new URL("jar:file:" + workingDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/saveas1.png"));
		ImageIcon pptIcon = new ImageIcon(new URL("jar:file:" + workingDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "buttons/importFile.png"));
		ImageIcon pdfIcon = new ImageIcon(new URL("jar:file:" + workingDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/pdf.png"));
		ImageIcon importIcon = new ImageIcon(new URL("jar:file:" + workingDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/import.png"));
		ImageIcon docIcon = new ImageIcon(new URL("jar:file:" + workingDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/importdoc.png"));
		saveButton.setVerticalAlignment(SwingConstants.BOTTOM);
		saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		saveButton.setFont(font);
		saveButton.setSize(new Dimension(50, 50));
		saveButton.setToolTipText(i18n.I18nClient.getDM()
				.getKey("SaveAs"));
		saveButton.setMargin(new Insets(2, 2, 2, 2));
		saveButton.setText(i18n.I18nClient.getDM().getKey("Save"));
		saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		saveButton.setBackground(BoardFrame.panelColor);
		saveButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		saveButton.addMouseListener(ma);
		saveButton.addMouseListener(ma2);
		
		
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				save(event);
			}
		});
		saveButton.setIcon(saveIcon);
		
		
		importButton.setFont(font);
		importButton.setSize(new Dimension(50, 50));
		importButton.setVerticalAlignment(SwingConstants.BOTTOM);
		importButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		importButton.setToolTipText(i18n.I18nClient.getDM()
				.getKey("ImportResourceFiles"));
		importButton.setMargin(new Insets(2, 2, 2, 2));
		importButton.setText(i18n.I18nClient.getDM()
				.getKey("Import"));
		importButton.setActionCommand("ImportResourceFile");
		importButton.setBackground(BoardFrame.panelColor);
		importButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		importButton.addMouseListener(ma);
		importButton.addMouseListener(ma2);
		
		importButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				importResources(event);
			}});
		importButton.setIcon(importIcon);
		importButton.setHorizontalTextPosition(SwingConstants.CENTER);
		

		{
			importFileButton.setFont(font);
			importFileButton.setHorizontalTextPosition(SwingConstants.CENTER);
			importFileButton.setVerticalAlignment(SwingConstants.BOTTOM);
			importFileButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			importFileButton.setSize(new Dimension(50, 50));
			importFileButton.setToolTipText(i18n.I18nClient
					.getDM().getKey("importImageFile"));
			importFileButton.setMargin(new Insets(2, 2, 2, 2));
			importFileButton.setText(i18n.I18nClient.getDM().getKey(
					"ImportFile"));
			importFileButton.setBackground(BoardFrame.panelColor);
			importFileButton.setBorder(BorderFactory.createLineBorder(
					BoardFrame.panelColor, 2));
			importFileButton.addMouseListener(ma);
			importFileButton.addMouseListener(ma2);
			
			
			
			importFileButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					
					chooseFile(event);
				}});
			
			importFileButton.setIcon(pptIcon);
		}
		

		titleLabel.setFont(font);
		titleLabel.setText(i18n.I18nClient.getDM()
				.getKey("ResourceManagement"));
		if(!"P".equals("S")){
			this.setSize(new Dimension(160, 50));
		} else
			this.setSize(new Dimension(110, 50));
		if (board instanceof EditorWindow) {
			this.setSize(new Dimension(160, 50));
			this.add(saveButton, null);
		} else if (board instanceof QuanoTec) {
			this.setSize(new Dimension(110, 50));
		}
		
		if(!"P".equals("S"))
			this.add(importButton, null);
		this.add(importFileButton, null);

	}
    public void selectPath(TreePath path){
		if(path!=null){
			tree.setSelectionPath(path);
			tree.expandPath(path);
			tree.validate();
			tree.repaint();
		}
    }
	public void save(ActionEvent event) {
		if (quanoTec != null) {
			if(!quanoTec.isActionAllowed(event.getActionCommand())) return;
		}
		selectPath(nodeSource.save(true));
	}
	public void showFile(File file){
		selectPath(nodeSource.importPdfFile(file));
	}
	public void openPpt(File file){
		selectPath(nodeSource.importPptFile(file));
		}

		
	public void importResources(ActionEvent event) {
		if (quanoTec != null) {
			if(!quanoTec.isActionAllowed(event.getActionCommand())) return;
		}
		TreePath inserted = this.nodeSource.openFile();
		selectPath(inserted);
	}

	public void openText(File file) {
		Object node = nodeSource.importTextFile(file, false);
		board.getToolbox().selectPath((TreePath) node);
		board.getStatusItem().showPageNum();
	}

	public void chooseFile(ActionEvent event) {
		if(quanoTec != null )
		if((!quanoTec.isFileImportAllowed()))
			return;
		filters = createFilters();
		RememberingFileChooser pptChooser = new RememberingFileChooser();
		pptChooser
				.setFileFilter((ExtensionFileFilter) filters.get("Text Files"));
		pptChooser.setFileFilter((ExtensionFileFilter) filters.get("PPT files"));
		pptChooser.setFileFilter((ExtensionFileFilter) filters.get("PDF files"));
		pptChooser.setFileFilter((ExtensionFileFilter) filters.get("Images"));

		FilePreview preview = new FilePreview(pptChooser);
		if (filters.size() > 1) {
			pptChooser.setAccessory(new FileTypePreviewPanel(pptChooser));
		} else {
			pptChooser.setAccessory(preview);
		}
		
		int ch = pptChooser.showOpenDialog(board);
		if (ch != JFileChooser.APPROVE_OPTION) {
			return;
		}
		openByType(pptChooser.getSelectedFile());
	
		
		pptChooser = null;
	}
	
	public void openByType(File file){
		String fileName = file.getAbsolutePath();
		for (Iterator iter = filters.values().iterator(); iter.hasNext();) {
			ExtensionFileFilter filter = (ExtensionFileFilter) iter.next();
			if (!filter.accept(file))
				continue;
			if (filter == filters.get("Images")) {
				openImage(file);
				return;
			} else if (filter == filters.get("Text Files")) {
				openText(file);
				return;
			} else if (filter == filters.get("PDF files")) {
				showFile(file);
				return;
			} else if (filter == filters.get("PPT files")) {
				openPpt(file);
				return;
			}
		}

		fileName = file.getAbsolutePath();
		System.out.println("launch fileName: " + fileName);
		
		if(!EerayDM.getDM().isSafeFileName(fileName)){
			JOptionPane.showMessageDialog(quanoTec,
					i18n.I18nClient.getDM().getKey(
							"FileRemoteLaunchIsForbidden"),i18n.I18nClient.getDM().getKey("Warning")
					,JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (quanoTec != null) {
			try {
				if (JOptionPane.showConfirmDialog(quanoTec,
								i18n.I18nClient.getDM().getKey(
										"Can'tImportFile"),
								i18n.I18nClient.getDM().getKey("Warning"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE)== JOptionPane.OK_OPTION) {
					AppLog.debug("发送并打开文档：" + fileName);
					System.out.println("发送并打开文档：" + fileName);
					quanoTec.getFileSender()
							.sendSingleFile(fileName, true);

					util.Tools.runCommand(fileName);
				}
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane
						.showMessageDialog(
								board,
								i18n.I18nClient.getDM().getKey(
										"Error when launch file:")
										+ fileName,
								i18n.I18nClient.getDM().getKey(
										"Error"), JOptionPane.ERROR_MESSAGE);
			}
		}

	}
	HashMap createFilters() {
		HashMap filters = new HashMap();
		String[] imageExt = { "jpg", "gif", "png", "jpeg" };
		filters.put("Images",
				new ExtensionFileFilter(imageExt, "Images"));
		if (quanoTec != null
				&& !quanoTec.versionType.equals("S")
				|| board instanceof EditorWindow) {
				String[] textExt = { "txt", "bat", "ini", "c", "cpp", "h",
						"hpp", "html", "java", "htm", "xml" };
				filters.put("Text Files", new ExtensionFileFilter(textExt,
						"Text Files"));
				filters.put("PPT files", new ExtensionFileFilter("ppt",
						"PPT files"));
				
				filters.put("PDF files", new ExtensionFileFilter("pdf",
				"PDF files"));

		}
		return filters;
	}

	public void openImage(File file) {
		board.controller.importImage(file, board.controller.getCurrentNodePath(),-1,false);
	}
	public JButton getImportFileButton(){return this.importFileButton;}
	public JButton getImportButton(){return this.importButton;}

}
