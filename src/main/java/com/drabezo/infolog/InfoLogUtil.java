/*
 * Filters a list down to the InfoLogDTO entries whose type equals the given string, keeping input
 * order and leaving the input list unchanged. Every element is cast, so each must be an
 * InfoLogDTO.
 */
package com.drabezo.infolog;

import com.drabezo.base.DTOBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoLogUtil implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static List<DTOBase> getInfoLogListByType(List<DTOBase> infoLogList, String type) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (DTOBase infoLogObj : infoLogList) {
			InfoLogDTO infoLog = (InfoLogDTO) infoLogObj;
			if (infoLog.getType().contentEquals(type)) {
				list.add(infoLog);
			}
		}
		
		return list;
	}
}
