/*
 * Holds an entry with a type, an instruction, two image strings and a status, all starting as "".
 * It has no behaviour beyond the inherited base fields.
 */
package com.drabezo.infolog;

import com.drabezo.base.DTOBase;

public class InfoLogDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String type = "";
	private String instruction = "";
	private String imageBefore = "";
	private String imageAfter = "";
	private String status = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getImageBefore() {
		return imageBefore;
	}

	public void setImageBefore(String imageBefore) {
		this.imageBefore = imageBefore;
	}

	public String getImageAfter() {
		return imageAfter;
	}

	public void setImageAfter(String imageAfter) {
		this.imageAfter = imageAfter;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
