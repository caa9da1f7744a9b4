package app.drawtool;

import i18n.I18nClient;

import im.IMessage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import quanoTec.QuanoTec;
import pelreVo.MainFrame;
import whiteBoard.BoardFrame;
import whiteBoard.TreePanel;

public class EditPanel extends JPanel implements MessageListener{
  BoardFrame board;
  QuanoTec quanoTec=null;
  TreePanel pageModel=null;
  JButton undoButton = new JButton();
  JButton redoButton = new JButton();
  JButton deletePageButton = new JButton();
  JButton newPageButton = new JButton();
  JButton clearLayerButton = new JButton();
  FlowLayout layout = new FlowLayout();
  TitledBorder border = new TitledBorder("");

  public EditPanel(BoardFrame board) {
    this.board=board;
    pageModel=board.controller;
    if(board instanceof QuanoTec){
      this.quanoTec=(QuanoTec)this.board;
    }
    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildUi() throws Exception {
    Font f = I18nClient.getDM().getFont();

    MouseAdapter mi = new MouseAdapter() {
      public void mouseEntered(MouseEvent el) {
        JButton b = (JButton) el.getSource();
        b.setBackground(BoardFrame.highlightColor);
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
            BoardFrame.highlightColor, new Color(164, 161, 155)));

      }
    };

    MouseAdapter mo = new MouseAdapter() {
      public void mouseExited(MouseEvent el) {
        JButton b = (JButton) el.getSource();
        b.setBackground(BoardFrame.panelColor);
        b.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));

      }
    };

    MouseAdapter mp = new MouseAdapter() {
      public void mousePressed(MouseEvent el) {
        JButton b=(JButton)el.getSource();
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            BoardFrame.highlightColor, new Color(104,144,175)));


      }
    };

    MouseAdapter mrel = new MouseAdapter() {

      public void mouseReleased(MouseEvent el) {

        JButton b=(JButton)el.getSource();
        if (b.getBackground().equals(BoardFrame.highlightColor)) {
          b.setBackground(BoardFrame.highlightColor);
          b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
              BoardFrame.highlightColor,MainFrame.mShadowColor));

        }
      }
    };

    undoButton.addMouseListener(mp);
    undoButton.addMouseListener(mrel);
    redoButton.addMouseListener(mp);
    redoButton.addMouseListener(mrel);
    deletePageButton.addMouseListener(mp);
    deletePageButton.addMouseListener(mrel);
    newPageButton.addMouseListener(mp);
    newPageButton.addMouseListener(mrel);
    clearLayerButton.addMouseListener(mp);
    clearLayerButton.addMouseListener(mrel);

    this.setLayout(layout);

    String file_dir = System.getProperty("user.dir");
    String pathname="/eerayQuanoTecBase.jar!/pelreVo/";
    URL undoImageURL = new URL("jar:file:" + file_dir + pathname+"buttons/undo.png");
    ImageIcon undoIcon = new ImageIcon(undoImageURL);
    URL redoImageURL = new URL("jar:file:" + file_dir +pathname+"buttons/redo.png");
    ImageIcon redoIcon = new ImageIcon(redoImageURL);
    URL newPageImageURL = new URL("jar:file:" + file_dir + pathname+"buttons/page_new.png");
    ImageIcon newPageIcon = new ImageIcon(newPageImageURL);
    URL deletePageImageURL = new URL("jar:file:" + file_dir +pathname+"buttons/page_delete.png");
    ImageIcon deletePageIcon = new ImageIcon(deletePageImageURL);
    URL clearPageImageURL = new URL("jar:file:" + file_dir +pathname+"buttons/page_clear.png");
    ImageIcon clearPageIcon = new ImageIcon(clearPageImageURL);



    this.undoButton.setToolTipText(I18nClient.getDM().getKey("UndoAction"));
    this.undoButton.setActionCommand("undo");
    this.undoButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.undoButton.setIcon(undoIcon);
    this.undoButton.setFont(f);
    this.undoButton.setSize(new Dimension(50, 50));
    this.undoButton.setMargin(new Insets(2,2,2,2));
    this.undoButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
    this.undoButton.setOpaque(true);
    this.undoButton.setBackground(BoardFrame.panelColor);
    this.undoButton.setText(I18nClient.getDM().getKey("Undo"));
    this.undoButton.setVerticalAlignment(SwingConstants.BOTTOM);
    this.undoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.undoButton.addMouseListener(mi);
    this.undoButton.addMouseListener(mo);
    this.undoButton.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onUndo(e);
        }
      });

    this.redoButton.setToolTipText(I18nClient.getDM().getKey("Recover"));
    this.redoButton.setActionCommand("redo");
    this.redoButton.setIcon(redoIcon);
    this.redoButton.setFont(f);
    this.redoButton.setSize(new Dimension(50, 50));
    this.redoButton.setMargin(new Insets(2, 2, 2, 2));
    this.redoButton.setText(I18nClient.getDM().getKey("Redo"));
    this.redoButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.redoButton.setVerticalAlignment(SwingConstants.BOTTOM);
    this.redoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.redoButton.setOpaque(true);
    this.redoButton.setBackground(BoardFrame.panelColor);
    this.redoButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
    this.redoButton.addMouseListener(mi);
    this.redoButton.addMouseListener(mo);
    this.redoButton.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onRedo(e);
        }
      });

    this.deletePageButton.setFont(f);
    this.deletePageButton.setSize(new Dimension(50, 50));
    this.deletePageButton.setMargin(new Insets(2, 2, 2, 2));
    this.deletePageButton.setText(I18nClient.getDM().getKey("Delete"));
    this.deletePageButton.setVerticalAlignment(SwingConstants.BOTTOM);
    this.deletePageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.deletePageButton.setIcon(deletePageIcon);
    this.deletePageButton.setToolTipText(I18nClient.getDM().getKey("DeleteCurrentPage"));
    this.deletePageButton.setActionCommand("deletePage");
    this.deletePageButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.deletePageButton.setBackground(BoardFrame.panelColor);
    this.deletePageButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
    this.deletePageButton.addMouseListener(mi);
    this.deletePageButton.addMouseListener(mo);
    this.deletePageButton.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent el) {
          onDeletePage(el);
        }
      });


    this.newPageButton.setFont(f);
    this.newPageButton.setSize(new Dimension(50, 50));
    this.newPageButton.setToolTipText(I18nClient.getDM().getKey("NewPage"));
    this.newPageButton.setActionCommand("newpage");
    this.newPageButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.newPageButton.setIcon(newPageIcon);
    this.newPageButton.setMargin(new Insets(2,2,2,2));
    this.newPageButton.setText(I18nClient.getDM().getKey("New"));
    this.newPageButton.setVerticalAlignment(SwingConstants.BOTTOM);
    this.newPageButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.newPageButton.setBackground(BoardFrame.panelColor);
    this.newPageButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
    this.newPageButton.addMouseListener(mi);
    this.newPageButton.addMouseListener(mo);
    this.newPageButton.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent el) {
          onNewPage(el);
        }
      });

    this.clearLayerButton.setFont(f);
    this.clearLayerButton.setMaximumSize(new Dimension(25, 25));
    this.clearLayerButton.setMinimumSize(new Dimension(25, 25));
    this.clearLayerButton.setSize(new Dimension(50, 50));
    this.clearLayerButton.setActionCommand("clearLayer");
    this.clearLayerButton.setIcon(clearPageIcon);
    this.clearLayerButton.setToolTipText(I18nClient.getDM().getKey("ClearCurrentLayer"));
    this.clearLayerButton.setMargin(new Insets(2,2,2,2));
    this.clearLayerButton.setText(I18nClient.getDM().getKey("Clear"));
    this.clearLayerButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.clearLayerButton.setVerticalAlignment(SwingConstants.BOTTOM);
    this.clearLayerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.clearLayerButton.setBackground(BoardFrame.panelColor);
    this.clearLayerButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
    this.clearLayerButton.addMouseListener(mi);
    this.clearLayerButton.addMouseListener(mo);
    this.clearLayerButton.addActionListener(
      new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onClearLayer(e);
        }
      });

    this.setMinimumSize(new Dimension(150, 30));
    this.setSize(new Dimension(300, 50));
    this.layout.setAlignment(FlowLayout.LEFT);
    this.layout.setHgap(2);
    this.layout.setVgap(0);
    this.add(undoButton, null);
    this.add(redoButton, null);
    this.add(clearLayerButton, null);
    this.add(deletePageButton, null);
    this.add(newPageButton, null);
    this.setOpaque(false);
  }

  //处理其它客户端的撤消、恢复消息
  public void onEditMessage(IMessage message){
    try{
      String msg=message.getBody().substring(10);
      if (msg.startsWith("undo")) {
        msg = msg.substring(5);
        String nodeName = msg.substring(0, msg.indexOf("@"));
        msg = msg.substring(msg.indexOf("@") + 1);
        int row = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        msg = msg.substring(msg.indexOf(",") + 1);
        int col = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        msg = msg.substring(msg.indexOf(",") + 1);
        int layer = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        this.pageModel.selectDrawlet(nodeName, row, col, layer);
        this.board.getBoard().repaint();
        return;
      }
      if (msg.startsWith("redo")) {
        msg = msg.substring(5);
        String nodeName = msg.substring(0, msg.indexOf("@"));
        msg = msg.substring(msg.indexOf("@") + 1);
        int row = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        msg = msg.substring(msg.indexOf(",") + 1);
        int col = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        msg = msg.substring(msg.indexOf(",") + 1);
        int layer = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        this.pageModel.addDrawletAt(nodeName, row, col, layer);
        this.board.getBoard().repaint();
        return;
      }
      if (msg.startsWith("deletePage")) {
        msg = msg.substring(11);
        String nodeName = msg.substring(0, msg.indexOf("@"));
        msg = msg.substring(msg.indexOf("@") + 1);
        int layer = Integer.parseInt(msg);
        this.pageModel.deletePageInNode(nodeName,layer);
        this.refreshEditor();
        return;
      }
      if (msg.startsWith("newpage")) {
        msg = msg.substring(8);
        String nodeName = msg.substring(0, msg.indexOf("@"));
        msg = msg.substring(msg.indexOf("@") + 1);
        int layer = Integer.parseInt(msg);
        this.pageModel.ensurePageCount(nodeName, layer);
        this.refreshEditor();
        return;
      }
      if (msg.startsWith("clearLayer")) {
        msg = msg.substring(11);
        String nodeName = msg.substring(0, msg.indexOf("@"));
        msg = msg.substring(msg.indexOf("@") + 1);
        int layer = Integer.parseInt(msg.substring(0, msg.indexOf(",")));
        int page = Integer.parseInt(msg.substring(msg.indexOf(",") + 1));
        this.pageModel.clearLayerInNode(nodeName,layer,page);
        this.board.repaintBoard();
        return;
      }
      this.quanoTec.getStatusItem().onEditMessage(message);
    }catch(Exception e){
      System.out.println("EditPanel--OnEditMessage catched exception:"+e.getMessage());
    }
}

  public void onUndo(ActionEvent e) {
    if (this.quanoTec != null) {
      if (!this.quanoTec.isActionAllowed(e.getActionCommand()))
        return;
    }
    pageModel.undo();
    this.board.repaintBoard();
  }

  public void onRedo(ActionEvent e) {
    if (this.quanoTec != null) {
      if (!this.quanoTec.isActionAllowed(e.getActionCommand()))
        return;
    }

    pageModel.redo();
    this.board.repaintBoard();

  }

  public void onDeletePage(ActionEvent e) {
    if (this.quanoTec != null) {
      if(!this.quanoTec.isPageEditAllowed())
        return;
    }
    pageModel.deleteCurrentPage();
    this.board.repaintBoard();
    this.refreshEditor();

  }

  public void onNewPage(ActionEvent e) {
    if (this.quanoTec != null) {
      if (!this.quanoTec.isPageEditAllowed())
        return;
    }
    pageModel.appendPage();
    this.board.repaintBoard();
    this.refreshEditor();

  }

  public void onRemoveLayer(ActionEvent e) {
    if (this.quanoTec != null) {
      if (!this.quanoTec.isActionAllowed(e.getActionCommand()))
        return;
    }

    pageModel.prevPage();
    this.board.repaintBoard();
    this.refreshEditor();

  }
  public void onClearPage(ActionEvent e) {
    if (this.quanoTec != null) {
      if (!this.quanoTec.isActionAllowed(e.getActionCommand()))
        return;
    }

    pageModel.nextPage();
    this.board.repaintBoard();
    this.refreshEditor();

  }

  public void onClearLayer(ActionEvent e) {
    if (this.quanoTec != null) {
      if (!this.quanoTec.isActionAllowed(e.getActionCommand()))
        return;
    }

    pageModel.clearActiveLayer();
    this.board.repaintBoard();

  }
  public void refreshEditor() {
    PagePanel pane = this.board.getStatusItem();
    if (pane != null) {
      pane.showPageNum();
    }
  }
}
