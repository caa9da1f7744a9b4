package quanoTec;

import app.drawtool.LayoutConstants;

import java.io.File;

import whiteBoard.BoardFrame;

public class FileWaitThread extends Thread implements LayoutConstants {
	BoardFrame board;
	String filePath;
	int type;

	public FileWaitThread(BoardFrame board,int type,String filePath) {
		super();
		this.board = board;
		this.type = type;
		this.filePath = filePath;
	}

	public void run() {
		File file = new File(filePath);
		// poll until the file appears
		while(true){
			if (file.exists()){
				switch(type){
					// Types 15 and 16 load the file as an image, repaint the board and end the
					// thread.
					case 15:
					case 16:
						board.getBoardGraphics().setFilePath(filePath);
						board.getBoard().repaint();
						return;
					default:
						break;
				}
			} else {
				try{
					// Checks every 500 ms with no time limit, so a file that never appears keeps
					// this thread running.
					this.currentThread().sleep(500);
				}catch(InterruptedException ex){
				}
			}
		}
	}

}
