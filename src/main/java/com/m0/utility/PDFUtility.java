/*
 * Extracts text from a fixed PDF file, has the activity speak it, and returns it; any Throwable
 * returns its message instead.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

public class PDFUtility {

	/**
	 * Example of read a pdf
	 */
	public static String read(HAL9000Activity hal9000Activity) {
		String r = "";
		try {
			PDFTextStripper pdfStripper = new PDFTextStripper();
			pdfStripper.setStartPage(3);
			// Both page bounds are inclusive, so pages 3 to 8, six pages in all, are extracted.
			pdfStripper.setEndPage(3 + 5);

			File file = new File( "/download/redp4466.pdf");
			new PDDocument().close();
			PDDocument doc = PDDocument.load(file);

			String text = pdfStripper.getText(doc);
			doc.close();
			r = text;

			hal9000Activity.speakText("Reading pdf document abd");
			hal9000Activity.speakText(text);
		} catch (Throwable e) {
			r = e.getMessage();
			e.printStackTrace();
		}
		return r;
	}

}
