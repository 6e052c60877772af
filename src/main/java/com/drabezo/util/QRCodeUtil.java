/*
 * Encodes text as a QR code with ZXing and returns it as a PNG data URI, ready for use as an image
 * source.
 */
package com.drabezo.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Base64;

public class QRCodeUtil implements Serializable 
{
	private static final long serialVersionUID = 1L;

	/**
	 * The Base64 of the PNG bytes follows the data:image/png;base64, prefix, forming a complete
	 * data URI.
	 */
	public static String generateQRCodeBase64(String content,int width,int height)
	{
		String returnValue = "";
		byte[] qrCodeByte = generateQRCodeByte(content, width, height);
		
		returnValue = "data:image/png;base64,";
		returnValue += Base64.getEncoder().encodeToString(qrCodeByte);
		
		return returnValue;
	}
	
	/**
	 * Renders the QR bit matrix at the requested width and height into an in-memory PNG; an
	 * encoding or write failure is rethrown as IllegalArgumentException carrying the cause.
	 */
	private static byte[] generateQRCodeByte(String content,int width,int height) 
	{
		try 
		{		
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
	
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height);
			MatrixToImageWriter.writeToStream(bitMatrix, "PNG", stream);
	
			return stream.toByteArray();
		}
		catch (IOException | WriterException e) 
	    {
	      throw new IllegalArgumentException("Invalid URI", e);
	    }
	}
	
	/**
	 * Prints the data URI for a sample text at 300 by 300.
	 */
	public static void main(String[] args) 
	{
		System.out.println(generateQRCodeBase64("ACME WIDGET WORKS , Red Registration Date :-26-Aug-2015 , Certificate Valid Until :-20-Nov-2025",300,300));
	}
}
