package com.drabezo.util;

import com.drabezo.base.DTOBase;

import java.io.Serializable;
import java.util.List;

public class DTOUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The first object whose code matches, ignoring case; null when none does.
	 */
	public static DTOBase getObjByCode(List<DTOBase> list, String code) {
		for (DTOBase obj : list) {
			if (obj.getCode().equalsIgnoreCase(code))
				return obj;
		}
		return null;
	}

	public static DTOBase getObjById(List<DTOBase> list, int id) {
		for (DTOBase obj : list) {
			if (obj.getId() == id)
				return obj;
		}
		return null;
	}

	/**
	 * Puts obj in place of the object with the same code, in the same list.
	 */
	public static List<DTOBase> replaceObjByCode(List<DTOBase> list, DTOBase obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCode().equalsIgnoreCase(obj.getCode())) {
				list.set(i, obj);
				break;
			}
		}
		return list;
	}
}
