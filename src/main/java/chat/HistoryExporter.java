package chat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;

/**
 * This class used for exporting the history records to a HTML file.
 */
public class HistoryExporter {
	String title = "";

	File source = null;

	File output = null;

	PrintWriter writer = null;

	/**
	 * Generator for a HistoryExporter object.
	 * 
	 * @param title text written into the page
	 * @param source file whose path names the exported page
	 */
	public HistoryExporter(String title, File source) {
		this.title = title;
		this.source = source;
	}

	/**
	 * Export histories to a HTML file in filesystem.
	 */
	public void export() {
		// Strips a trailing ".html" in any case. "log.HTML" becomes "log", while "log.txt" stays
		// and yields "log.txt.html".
		String path = source.getPath();

		String noSuffixPath = "";

		int index = path.lastIndexOf(".");
		if (index >= 0) {
			if (path.substring(index).equalsIgnoreCase(".html")) {
				noSuffixPath = path.substring(0, path.lastIndexOf("."));
			} else {
				noSuffixPath = path;
			}
		} else {
			noSuffixPath = path;
		}
		// A directory is created at the suffix-free path, so "log.html" comes with a "log"
		// directory beside it.
		output = new File(noSuffixPath);
		if (!output.exists())
			output.mkdirs();

		String targetPath = output + ".html";
		File XHtmlPage = new File(targetPath);

		try {
			FileOutputStream fos = new FileOutputStream(XHtmlPage);
			writer = new PrintWriter(fos);
			writeHeader();
			writeParagraph(title);
			writeFooter();
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	void writeHeader() throws MalformedURLException, FileNotFoundException,
			IOException {

		writer.println("<html>");
		writer.println("<head><title>交流历史记录</title></head>");
		writer.println("<body bgcolor=\"#ffffff\">");
	}

	void writeParagraph(String paragraph) {
		writer.println("<p>" + paragraph + "</p>");
	}

	void writeFooter() {
		writer.println("</table>");
		writer.println("</body>");
		writer.println("</html>");
	}
}
