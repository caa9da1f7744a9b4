/*
 * Shows a read-only profile of the user behind a bookmark. The constructor gets the user through
 * getOrFetchUser, then buildUi lays out fixed-position panels, then fillFields fills them.
 * fillFields turns stored codes into localized text through lookup tables, loads the photo, builds
 * the signature checkboxes and ticks them from a bit mask. Each IM tip on the bookmark gets an
 * ImTipRow whose Chat button hands the tip to MessageHistory. buildSigCheckboxes must run before
 * setSigMask or getSigMask, because both index the sigBoxes it fills. toJpegBytes stands apart: it
 * scales an image file to 96x96, writes it as a JPEG named after the login id, and reads the bytes
 * back.
 */
package bookmark;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import im.IM;
import im.IMManager;

import chat.MessageHistory;

import util.AppLog;

import whiteBoard.BackgroundImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

public class SelfInfoDialog extends JDialog {

	/**
	 * ImTipRow panels added by buildUi, one per IM tip, in the order of the bookmark's tip array.
	 */
	Vector rows = new Vector();

	XYLayout contentLayout = new XYLayout();

	JPanel backgroundPanel = new BackgroundImagePanel(
			"bgimages/background0.png");

	XYLayout backgroundLayout = new XYLayout();

	JLabel sexLabel = new JLabel();

	JLabel nativeLanguageLabel = new JLabel();

	JLabel netNameLabel = new JLabel();

	JLabel provinceLabel = new JLabel();

	JLabel cityLabel = new JLabel();

	JLabel countryLabel = new JLabel();

	JTextField sexField = new JTextField();

	JTextField languageField = new JTextField();

	JTextField netNameField = new JTextField();

	JTextField countryField = new JTextField();

	JTextField provinceField = new JTextField();

	JTextField cityField = new JTextField();

	JPanel infoPanel = new JPanel();

	XYLayout infoLayout = new XYLayout();

	JLabel occupationLabel = new JLabel();

	JLabel ageScopeLabel = new JLabel();

	JLabel eduLevelLabel = new JLabel();

	JLabel currencyLabel = new JLabel();

	JTextField ageScopeField = new JTextField();
	JTextField occupationField = new JTextField();
	JTextField eduLevelField = new JTextField();
	JTextField currencyField = new JTextField();

	JPanel sigPanel = new JPanel();

	JLabel sigLanguageLabel = new JLabel();
	XYLayout sigLayout = new XYLayout();

	JTextField practiseLanguageField = new JTextField();

	JLabel selfSigLabel = new JLabel();

	JPanel imPanel = new JPanel();

	XYLayout imLayout = new XYLayout();

	JLabel imStyleLabel = new JLabel();

	JLabel imIdLabel = new JLabel();

	JLabel imMessageLabel = new JLabel();

	JLabel selfMessageLabel = new JLabel();

	JTextArea selfTextArea = new JTextArea();

	JLabel photoLabel = new JLabel();

	JLabel sigLabel = new JLabel();

	/**
	 * Scratch reference shared by buildSigCheckboxes, setSigMask and getSigMask; after any of them
	 * it holds whichever checkbox was touched last.
	 */
	JCheckBox sigBox;

	/**
	 * Checkboxes in EerayConstants.SIG order, so the box at index i stands for bit i of the
	 * signature mask.
	 */
	Vector sigBoxes = new Vector();

	UserDto pendingUser = null;

	JPanel sigGridPanel = new JPanel();

	FlowLayout sigFlow = new FlowLayout();

	JLabel basicInfoLabel = new JLabel();

	JPanel imStylePanel = new JPanel();

	JPanel imIdPanel = new JPanel();

	XYLayout imIdLayout = new XYLayout();

	VerticalFlowLayout imStyleLayout = new VerticalFlowLayout();

	/**
	 * Profile shown by this dialog, set in the constructor and read by fillFields; if it is null,
	 * fillFields throws a NullPointerException that the constructor's catch absorbs.
	 */
	UserDto user = null;

	BookmarkDto bookmark = null;

	/**
	 * buildUi must come before fillFields, since fillFields adds checkboxes to sigGridPanel, whose
	 * layout buildUi sets. pack comes last so it sizes the window from the preferred size buildUi
	 * chose. Any exception is only printed, so the dialog can still appear with some fields empty.
	 */
	public SelfInfoDialog(Frame parent, String title, boolean modal,
			BookmarkDto bookmark) {
		super(parent, title, modal);
		try {
			this.bookmark = bookmark;
			user = EerayDM.getDM().getOrFetchUser(bookmark.getEerayId());
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			fillFields();
			pack();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Non-modal variant owned by the main frame, titled with the localized "SelfInformation" text.
	 */
	public SelfInfoDialog(BookmarkDto dto) {
		this(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey(
				"SelfInformation"), false, dto);
	}

	/**
	 * Each coded field indexes an EerayConstants table whose entry is an i18n key. For example, a
	 * sex code of 1 reads SEX[1] and shows that key's localized text. A code outside a table's
	 * range throws ArrayIndexOutOfBoundsException, which stops the fields after it from being
	 * filled.
	 */
	void fillFields() {
		countryField.setText(I18nClient.getDM().getKey(
				EerayConstants.COUNTRY[user.getCountry()]));
		sexField.setText(I18nClient.getDM().getKey(
				EerayConstants.SEX[user.getSex()]));
		currencyField.setText(I18nClient.getDM().getKey(
				EerayConstants.CURRENCY[user.getCurrency()]));
		languageField.setText(I18nClient.getDM().getKey(
				EerayConstants.LANGUAGE[user.getLanguage()]));
		practiseLanguageField.setText(I18nClient.getDM().getKey(
				EerayConstants.LANGUAGE[user.getPractiseLanguage()]));
		ageScopeField.setText(I18nClient.getDM().getKey(
				EerayConstants.AGESCOPE[user.getAgeScope()]));
		occupationField.setText(I18nClient.getDM().getKey(
				EerayConstants.OCCUPATION[user.getOccupation()]));
		eduLevelField.setText(I18nClient.getDM().getKey(
				EerayConstants.EDUCATIONLEVEL[user.getEducationLevel()]));
		cityField.setText(user.getCity());
		provinceField.setText(user.getProvince());
		netNameField.setText(user.getNetName());
		selfTextArea.setText(user.getSelf());
		// Every text component is set non-editable, so the dialog only displays data and reads
		// nothing back.
		selfTextArea.setEditable(false);

		cityField.setEditable(false);
		provinceField.setEditable(false);
		netNameField.setEditable(false);
		countryField.setEditable(false);
		sexField.setEditable(false);
		currencyField.setEditable(false);
		languageField.setEditable(false);
		practiseLanguageField.setEditable(false);
		ageScopeField.setEditable(false);
		occupationField.setEditable(false);
		eduLevelField.setEditable(false);

		// The photo file is looked up by the user record's id, not by the bookmark's.
		String openId = user.getEerayID();
		photoLabel.setIcon(loadPhoto(openId));
		// The boxes must exist before setSigMask indexes sigBoxes; calling buildSigCheckboxes a
		// second time would add a duplicate set.
		buildSigCheckboxes();
		setSigMask(user.getSig());
	}

	/**
	 * Uses userHomeDir/images/<id>.jpg when that file exists; for id "abc" that is
	 * .../images/abc.jpg. Otherwise it returns default.jpg read through a jar:file URL into the
	 * base jar in the working directory.
	 */
	ImageIcon loadPhoto(String openId) {
		String rootPath = System.getProperty("user.dir");
		String photoName = EerayDM.userHomeDir + File.separator + "images"
				+ File.separator + openId + ".jpg";
		File _file = new File(photoName);
		if (!_file.exists()) {
			URL _iconURL = null;
			try {
				_iconURL = new URL("jar:file:" + rootPath
						+ "/eerayQuanoTecBase.jar!/pelreVo/" + "images/"
						+ "default.jpg");
			} catch (MalformedURLException e) {
			}
			ImageIcon _tempIcon = new ImageIcon(_iconURL);
			return _tempIcon;
		} else {
			return new ImageIcon(photoName);
		}
	}

	/**
	 * XYLayout places components at absolute pixel positions inside a 638-wide background. The
	 * 638x715 size set first is always replaced at the end by a height that depends on how many IM
	 * tips there are.
	 */
	private void buildUi() throws Exception {
		Font font = I18nClient.getDM().getFont();
		ImageIcon buttomUpImg = null;
		ImageIcon buttomDownImg = null;
		String rootPath = System.getProperty("user.dir");
		buttomUpImg = new ImageIcon(new URL("jar:file:" + rootPath
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/" + "up.gif"));
		buttomDownImg = new ImageIcon(new URL("jar:file:" + rootPath
				+ "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/"
				+ "down.gif"));
		backgroundPanel.setBorder(null);
		backgroundPanel.setPreferredSize(new Dimension(638, 715));
		backgroundPanel.setMinimumSize(new Dimension(638, 715));
		backgroundPanel.setLayout(backgroundLayout);
		sexLabel.setText(I18nClient.getDM().getKey("Sex"));
		nativeLanguageLabel.setText(I18nClient.getDM().getKey("NativeLanguage"));
		netNameLabel.setText(I18nClient.getDM().getKey("NetName"));
		provinceLabel.setText(I18nClient.getDM().getKey("Province"));
		cityLabel.setText(I18nClient.getDM().getKey("City"));
		countryLabel.setText(I18nClient.getDM().getKey("Country"));
		sexField.setToolTipText(I18nClient.getDM().getKey("SelectSex"));
		languageField.setToolTipText(I18nClient.getDM().getKey(
				"SelectLanguage"));
		netNameField.setToolTipText(I18nClient.getDM().getKey(
				"InputYourNetName"));
		countryField.setToolTipText(I18nClient.getDM().getKey(
				"SelectCountry"));
		provinceField.setToolTipText(I18nClient.getDM().getKey(
				"SelectProvince"));
		cityField
				.setToolTipText(I18nClient.getDM().getKey("SelectCity"));
		sexLabel.setFont(font);
		sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		nativeLanguageLabel.setFont(font);
		nativeLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		netNameLabel.setFont(font);
		netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		provinceLabel.setFont(font);
		provinceLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		cityLabel.setFont(font);
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		countryLabel.setFont(font);
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		netNameField
				.setToolTipText(I18nClient.getDM().getKey("InputYourNetName"));
		netNameField.setFont(font);

		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		infoPanel.setOpaque(false);

		infoPanel.setLayout(infoLayout);

		occupationLabel.setText(I18nClient.getDM().getKey("Occupation"));

		ageScopeLabel.setText(I18nClient.getDM().getKey("AgeScope"));

		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));

		currencyLabel.setText(I18nClient.getDM().getKey("Currency"));

		occupationLabel.setFont(font);
		occupationLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		ageScopeLabel.setFont(font);
		ageScopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		eduLevelLabel.setFont(font);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		currencyLabel.setFont(font);
		currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		sigPanel.setBorder(BorderFactory.createEtchedBorder());
		sigPanel.setOpaque(false);

		sigPanel.setLayout(sigLayout);

		sigLanguageLabel.setText(I18nClient.getDM().getKey("SigLanguage"));

		selfSigLabel.setText(I18nClient.getDM().getKey("SelfSig"));

		sigLanguageLabel.setFont(font);
		sigLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		selfSigLabel.setFont(font);

		imPanel.setBorder(BorderFactory.createEtchedBorder());
		imPanel.setOpaque(false);
		imPanel.setLayout(imLayout);

		imStyleLabel.setFont(font);

		imMessageLabel.setText(I18nClient.getDM().getKey("IMMessage"));

		imMessageLabel.setFont(font);

		selfMessageLabel.setFont(font);
		selfMessageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		selfMessageLabel.setText(I18nClient.getDM().getKey("SelfMessage"));

		selfTextArea.setText("");
		selfTextArea.setFont(font);
		selfTextArea.setBorder(BorderFactory.createLoweredBevelBorder());

		photoLabel.setBorder(BorderFactory.createEtchedBorder());
		photoLabel.setText("");
		sigLabel.setFont(font);
		sigLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sigLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		sigLabel.setText(I18nClient.getDM().getKey("Sig"));

		basicInfoLabel.setFont(font);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));

		setResizable(false);

		imStylePanel.setBorder(BorderFactory.createEtchedBorder());
		imStylePanel.setLayout(imStyleLayout);
		imStylePanel.setOpaque(false);

		imStyleLabel.setText(I18nClient.getDM().getKey("IMStyle"));
		imIdLabel.setText("IMID");
		imIdLabel.setFont(font);
		imIdLayout.setWidth(325);
		imIdLayout.setHeight(25);
		imIdPanel.setLayout(imIdLayout);
		imIdPanel.add(imStyleLabel, new XYConstraints(70, 8, -1, -1));
		imIdPanel.add(imIdLabel, new XYConstraints(200, 8, 75, -1));
		imIdPanel.setOpaque(false);
		imStylePanel.add(imIdPanel);
		// The bookmark may have no tip array; the check before the IM section allows for null.
		IMtip[] mtips = bookmark.getImTips();

		// Values form two columns, the left at x 104 and the right at x 324, with rows about 27
		// pixels apart. Each label below sits just left of its field at almost the same y.
		infoPanel.add(sexField, new XYConstraints(104, 5, 105, 19));
		infoPanel.add(languageField, new XYConstraints(104, 33, 105, 19));
		infoPanel.add(netNameField, new XYConstraints(104, 60, 105, 19));
		infoPanel.add(countryField, new XYConstraints(104, 88, 105, 19));
		infoPanel.add(provinceField, new XYConstraints(104, 115, 105, 19));
		infoPanel.add(cityField, new XYConstraints(104, 143, 105, 19));
		infoPanel.add(currencyField, new XYConstraints(324, 115, 105, 19));
		infoPanel.add(occupationField, new XYConstraints(324, 33, 105, 19));
		infoPanel.add(ageScopeField, new XYConstraints(324, 60, 105, 19));
		infoPanel.add(eduLevelField, new XYConstraints(324, 88, 105, 19));

		backgroundPanel.add(basicInfoLabel, new XYConstraints(25, 15, -1, -1));
		// The background panel fills the dialog, and every other panel is nested inside it.
		getContentPane().add(backgroundPanel, BorderLayout.CENTER);
		sigPanel.add(sigLabel, new XYConstraints(10, 10, 191, -1));
		infoPanel.add(sexLabel, new XYConstraints(5, 6, 97, 17));
		infoPanel.add(nativeLanguageLabel, new XYConstraints(5, 34, 97, 17));
		infoPanel.add(netNameLabel, new XYConstraints(5, 61, 97, 17));
		infoPanel.add(countryLabel, new XYConstraints(5, 89, 97, 17));
		infoPanel.add(provinceLabel, new XYConstraints(5, 116, 97, 17));
		infoPanel.add(cityLabel, new XYConstraints(5, 144, 97, 17));
		infoPanel.add(occupationLabel, new XYConstraints(214, 31, 108, 22));
		infoPanel.add(ageScopeLabel, new XYConstraints(214, 58, 108, 22));
		infoPanel.add(eduLevelLabel, new XYConstraints(214, 86, 108, 22));
		infoPanel.add(currencyLabel, new XYConstraints(214, 113, 108, 22));
		backgroundPanel.add(selfSigLabel, new XYConstraints(27, 275, 158, 20));
		backgroundPanel.add(sigPanel, new XYConstraints(25, 296, 588, 151));
		sigPanel.add(sigLanguageLabel, new XYConstraints(270, 12, 159, -1));
		sigPanel.add(practiseLanguageField, new XYConstraints(430, 7, 147, 24));

		backgroundPanel.add(infoPanel, new XYConstraints(25, 32, 588, 244));

		// The 128x128 photo sits right of both value columns in the info panel.
		infoPanel.add(photoLabel, new XYConstraints(442, 6, 128, 128));
		sigPanel.add(sigGridPanel, new XYConstraints(10, 40, 415, 89));
		// This replaces the imLayout set earlier, so imStylePanel fills all of imPanel.
		imPanel.setLayout(new BorderLayout());
		imPanel.add(imStylePanel, BorderLayout.CENTER);
		infoPanel.add(selfMessageLabel, new XYConstraints(8, 189, 94, 17));
		infoPanel.add(selfTextArea, new XYConstraints(107, 172, 463, 54));
		// FlowLayout ignores the XYConstraints passed in buildSigCheckboxes, so checkboxes, icons
		// and spacers are placed in the order added and wrap at the panel's 415-pixel width.
		sigGridPanel.setLayout(sigFlow);
		sigGridPanel.setOpaque(false);
		// The IM label and panel are added only when the IM manager reports a supported-IM list
		// and the bookmark has at least one tip. Otherwise the dialog is shortened to 500 pixels
		// and has no IM section.
		if (IMManager.getInstance().getSupportedIMs() != null && mtips != null
				&& mtips.length > 0) {
			for (int i = 0; i < mtips.length; i++) {
				// A tip whose IM type the manager does not know still gets a row, but that row
				// stays empty.
				ImTipRow row = new ImTipRow(mtips[i]);
				imStylePanel.add(row);
				rows.add(row);
			}
			backgroundPanel.add(imMessageLabel, new XYConstraints(26, 443, 133,
					28));
			// Panel height is 40 for the header row plus 40 per tip; with 2 tips, imPanel is 120
			// high and the background becomes 638x640.
			backgroundPanel.add(imPanel, new XYConstraints(25, 469, 588,
					40 + 40 * bookmark.getImTips().length));
			backgroundPanel.setPreferredSize(new Dimension(638, 560 + 40
					* bookmark.getImTips().length));
		} else {
			backgroundPanel.setPreferredSize(new Dimension(638, 500));
		}
	}

	/**
	 * 关闭。
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void close(ActionEvent e) {
		// Only disposes the dialog; closing the window does the same through DISPOSE_ON_CLOSE.
		dispose();
	}

	// 将路径(path)指向的图像文件转换成字节数组
	public byte[] toJpegBytes(String path) {
		// The output is always 96x96, and the source is stretched to fit without keeping its
		// aspect ratio.
		int width = 96;
		int height = 96;
		// The result holds the whole encoded JPEG file, sized to the file's length.
		byte[] result = null;
		try {
			ImageIcon icon = new ImageIcon(path);
			BufferedImage image = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			image.getGraphics().drawImage(icon.getImage(), 0, 0, width, height,
					null);
			String dataDir = EerayDM.getDM().getDataDir();
			File dirFile = new File(dataDir);
			// The directory is created when it is missing; if that fails the method returns null
			// before writing anything.
			if (!dirFile.exists()) {
				if (!dirFile.mkdirs()) {
					return null;
				}
			}
			// The path is dataDir joined directly to the login id, so the file lands inside that
			// directory only when dataDir ends with a separator. Any earlier file with the same
			// name is overwritten.
			FileOutputStream out = new FileOutputStream(dataDir
					+ EerayDM.getDM().getLoginId() + ".jpg");
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			encoder.encode(image);
			out.close();

			File f = new File(dataDir + EerayDM.getDM().getLoginId() + ".jpg");
			// The buffer is sized to the whole file just written, so the returned array is the
			// complete JPEG.
			result = new byte[(int) f.length()];
			FileInputStream fis = new FileInputStream(f);
			int off = 0;
			int n;
			// read may return fewer bytes than asked, so the loop advances off until the buffer is
			// full or read reports end of stream.
			while (off < result.length
					&& (n = fis.read(result, off, result.length - off)) > 0) {
				off += n;
			}
			fis.close();
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return null;
		}
		return result;
	}

	/**
	 * Each SIG entry gets a borderless, unchecked checkbox followed by a label with that entry's
	 * icon from the base jar's sigico folder. Both carry the same tooltip text.
	 */
	public void buildSigCheckboxes() {
		String rootPath = null;
		ImageIcon _imageIcon = null;
		Dimension lineDimension = new Dimension(20, 20);
		for (int i = 0; i < EerayConstants.SIG.length; i++) {
			sigBox = new JCheckBox();
			sigBox.setToolTipText(EerayConstants.strSig(i));
			sigBox.setVerticalTextPosition(SwingConstants.BOTTOM);
			sigBox.setFocusPainted(false);
			sigBox.setBorderPainted(false);
			sigBox.setBorderPaintedFlat(true);
			sigBox.setContentAreaFilled(false);
			sigBox.setMargin(new Insets(0, 0, 0, 0));
			sigBox.setSelected(false);
			JLabel lbl = new JLabel();
			rootPath = System.getProperty("user.dir");
			_imageIcon = null;
			try {
				_imageIcon = new ImageIcon(new URL("jar:file:" + rootPath
						+ "/eerayQuanoTecBase.jar!/pelreVo/" + "sigico/"
						+ EerayConstants.SIG[i] + ".gif"));
			} catch (MalformedURLException e) {
				AppLog.error(e.getMessage());
			}
			lbl.setIcon(_imageIcon);
			lbl.setToolTipText(EerayConstants.strSig(i));
			sigGridPanel.add(sigBox, new XYConstraints());
			sigGridPanel.add(lbl, new XYConstraints());
			sigBoxes.add(sigBox);
			// A 20x20 spacer follows every pair except every sixth; i = 5 gives (5+1) % 6 == 0, so
			// items come in groups of six, and one spacer is always added after the last.
			if ((i + 1) % 6 != 0) {
				sigGridPanel.add(Box.createRigidArea(lineDimension));
			}
		}
		sigGridPanel.add(Box.createRigidArea(lineDimension));
	}

	/**
	 * Bit i of the mask decides box i; a mask of 5 (binary 101) checks boxes 0 and 2 and clears
	 * the rest. sigBoxes must hold at least SIG.length boxes, otherwise elementAt throws.
	 */
	public void setSigMask(long sigMask) {
		int capicity = EerayConstants.SIG.length;
		for (int i = 0; i < capicity; i++) {
			sigBox = (JCheckBox) sigBoxes.elementAt(i);
			if ((sigMask & (1 << i)) != 0) {
				sigBox.setSelected(true);
			} else {
				sigBox.setSelected(false);
			}
		}
	}

	/**
	 * The inverse of setSigMask: each checked box ORs in its bit, so boxes 1 and 3 give 2 | 8 =
	 * 10.
	 */
	public long getSigMask() {
		long result = 0;
		int capicity = EerayConstants.SIG.length;
		for (int i = 0; i < capicity; i++) {
			sigBox = (JCheckBox) sigBoxes.elementAt(i);
			if (sigBox.isSelected()) {
				result = result | (1 << i);
			}
		}
		return result;
	}

	/**
	 * One transparent row per IM tip: the IM's name, the tip address in a read-only field, and a
	 * Chat button. When IMManager has no IM for the tip's type, the constructor returns early and
	 * the row is left empty with no layout.
	 */
	class ImTipRow extends JPanel {
		XYLayout rowLayout = new XYLayout();

		JLabel imNameLabel = new JLabel();

		JTextField idField = new JTextField();

		JButton chatButton = new JButton();

		IMtip tip = null;

		public ImTipRow(IMtip tip) {
			setOpaque(false);
			this.tip = tip;
			IM im = (IM) IMManager.getInstance().getIMByType(this.tip.getType());
			if (im == null) {
				// no im supported.
				return;
			}
			Font font = I18nClient.getDM().getFont();
			setLayout(rowLayout);
			imNameLabel.setFont(font);
			idField.setFont(font);
			idField.setEditable(false);
			chatButton.setFont(font);
			add(imNameLabel, new XYConstraints(70, 9, -1, -1));
			add(idField, new XYConstraints(200, 7, 132, -1));
			add(chatButton, new XYConstraints(370, 5, -1, -1));
			imNameLabel.setText(im.getImName());
			idField.setText(this.tip.getAddress());
			chatButton.setText(I18nClient.getDM().getKey("Chat"));
			// Chat passes the tip's own type and address plus the enclosing dialog's bookmark.
			// Text placed in idField by setNetName does not change what is sent.
			chatButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MessageHistory.getInstance().addFriend(
							ImTipRow.this.tip.getType(),
							ImTipRow.this.tip.getAddress(), bookmark);
				}
			});
		}

		/**
		 * Replaces only the displayed text; the tip's address is left unchanged.
		 */
		public void setNetName(String netName) {
			idField.setText(netName);
		}

		/**
		 * True when the field holds at least one non-whitespace character; null, empty or blank
		 * text gives false.
		 */
		public boolean hasText() {
			String newAddr = idField.getText();
			if (newAddr != null && newAddr.trim().length() != 0)
				return true;
			else
				return false;
		}

		/**
		 * Returns the field text as it is, untrimmed, unlike the check in hasText.
		 */
		public String getText() {
			return idField.getText();
		}
	}
}
