package org.example.country.report.actions;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.example.country.report.entities.Country;

/**
 * The core work for building the PDF document comes from the iText library.
 */
public class PDFBuilderImpl implements PDFBuilder {
	/**
	 * Set by initialize. The other methods assume it succeeded, since a failure there exits the
	 * process.
	 */
	private Document document;
	private PdfWriter writer;
	private ConfigurationManager propertyManager;
	/**
	 * Margins are in points. With 50 on each side of a Letter page (612 x 792), the content area
	 * is 512 x 692.
	 */
	private int topMargin = 50;
	private int leftMargin = 50;
	private int rightMargin = 50;
	private int bottomMargin = 50;
	
	/**
	 * Initialize the PDF generation engine. Setup the PDF document to receive
	 * the data that will be gathered from the database.
	 */
	@Override
	public void initialize(ConfigurationManager propertyManager) {
		// Set the instance variable with our property manager.
		this.propertyManager = propertyManager;
		
		// Create the location of the PDF document that will contain the report.
		// Obtain both the folder and document title from the configuration.
		String pdfFolder = propertyManager.getProperty("report.folder");
		String pdfName = propertyManager.getProperty("report.name");
		// Folder and name are joined with the platform separator; an existing file at this path is
		// overwritten.
		File report = new File(pdfFolder + File.separator + pdfName);
		
		try {
			// Create the document.
			document = new Document(PageSize.LETTER, leftMargin, rightMargin, topMargin, bottomMargin);
			
			// Create a writer that outputs the document to the report file.
			writer = PdfWriter.getInstance(document, new FileOutputStream(report));
			
			// Open the PDF document.
			document.open();
		} catch (Exception e) {
			// If we can't write to this, then nothing is going to work.
			System.exit(8);
		}
	}
	
	/**
	 * Write the country information to the PDF document. The document's
	 * header should have been output first.
	 */
	@Override
	public void outputCountries(String currentContinent, List<Country> countries) {
		
		// The table has three columns, so each country adds exactly three cells and fills one row.
		// An empty list leaves only the header row.
		try {
			// Continent title.
			Paragraph title = new Paragraph(currentContinent, FontFactory.getFont(FontFactory.COURIER, 14, Font.BOLD, BaseColor.GRAY));
			document.add(title);
			
			// Initialize some key fonts.
			Font font = FontFactory.getFont(FontFactory.COURIER, 14, Font.BOLD, BaseColor.LIGHT_GRAY);
			Font anchorFont = FontFactory.getFont(FontFactory.COURIER, 12, Font.BOLD, BaseColor.LIGHT_GRAY);
			
			// TABLE OUTPUT
			PdfPTable table = new PdfPTable(3);
			table.setSpacingBefore(25f);
			
			// Header line, 1st column.
			PdfPCell c1 = new PdfPCell(new Phrase("Name", font));
			table.addCell(c1);
			// Header line, 2nd column.
			PdfPCell c2 = new PdfPCell(new Phrase("Code", font));
			table.addCell(c2);		
			// Header line, 3rd column.
			PdfPCell c3 = new PdfPCell(new Phrase("Capital", font));
			table.addCell(c3);		
			
			// Content rows.
			for (Country currentCountry : countries) {
				table.addCell(currentCountry.getName());
				table.addCell(currentCountry.getCode());
				table.addCell(currentCountry.getCapital());
			}
			
			// Add the table to the document.
			document.add(table);
			
			// Add an anchor (link to the top of the document).
			Anchor anchor = new Anchor("Back To Top", anchorFont);
			// The leading "#" makes this a link inside the document to the anchor named in
			// outputHeader.
			anchor.setReference("#HeaderAnchor");
			document.add(anchor);
		} catch (DocumentException e) {
			System.exit(8);
		}
	}
	
	
	/**
	 * Constructs a header for the PDF document. This will include the
	 * application title and a logo.
	 */
	@Override
	public void outputHeader() {
		try {
			// Add the title to the PDF file.
			// Document title.
			Anchor headerAnchor = new Anchor("Countries By Continent", 
												FontFactory.getFont(FontFactory.COURIER, 16,
														Font.BOLD, BaseColor.DARK_GRAY));
			// Every "Back To Top" link added by outputCountries points to this name.
			headerAnchor.setName("HeaderAnchor");
			
			// Document title in a paragraph.
			Paragraph headerParagraph = new Paragraph();
			headerParagraph.setSpacingBefore(50);
			headerParagraph.add(headerAnchor);
			headerParagraph.setIndentationLeft(80);
			headerParagraph.setIndentationRight(80);
			headerParagraph.setAlignment(Element.ALIGN_CENTER);
			headerParagraph.setSpacingAfter(15);

			// Add the title to the PDF Document.
			document.add(headerParagraph);
			
			
			// Add an image to this PDF file.
			String resourceFolder = propertyManager.getProperty("resource.folder");
			String resourceLogo = propertyManager.getProperty("resource.logo");
			String logo = resourceFolder + File.separator + resourceLogo;
			
			// The image is forced to 240 x 120 points whatever its own proportions. A missing or
			// unreadable logo file ends the process with exit code 8.
			Image logoImage = Image.getInstance(logo);
			logoImage.scaleAbsolute(240f, 120f);
			Paragraph logoParagraph = new Paragraph();
			logoParagraph.add(logoImage);
			logoParagraph.setAlignment(Element.ALIGN_LEFT);
			document.add(logoParagraph);
		} catch (Exception e) {
			System.exit(8);
		}
	}

	/**
	 * After all of the data has been output to the PDF file, this method needs
	 * to be called to finish the document and release resources.
	 */
	@Override
	public void complete() {
		// Closing the document finishes writing the PDF, so it goes before the writer is closed.
		// Content added after this is not written.
		document.close();
		writer.close();
	}
}
