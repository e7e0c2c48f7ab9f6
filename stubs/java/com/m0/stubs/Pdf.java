package com.m0.stubs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Stands in for the document /download/redp4466.pdf that "read pdf" reads on the phone: written
 * with pdfbox from stubs/data/pdf/redp4466.txt, one page per "@page" section.
 */
public class Pdf {

	public static final File FILE = new File("/download/redp4466.pdf");

	static void write() throws Exception {
		List<List<String>> pages = new ArrayList<List<String>>();
		for (String line : Stubs.lines("pdf/redp4466.txt")) {
			if (line.startsWith("@page")) {
				pages.add(new ArrayList<String>());
			} else {
				pages.get(pages.size() - 1).add(line);
			}
		}
		FILE.getParentFile().mkdirs();
		PDDocument document = new PDDocument();
		try {
			for (List<String> lines : pages) {
				PDPage page = new PDPage();
				document.addPage(page);
				PDPageContentStream content = new PDPageContentStream(document, page);
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 11);
				content.moveTextPositionByAmount(60, 720);
				for (String line : lines) {
					content.drawString(line);
					content.moveTextPositionByAmount(0, -16);
				}
				content.endText();
				content.close();
			}
			document.save(FILE);
		} finally {
			document.close();
		}
	}
}
