/*
 * Reads the user list that SignInFilter searches for the configured user code. Each row becomes a
 * UserDTO whose display text comes from getName. The write methods are empty, so they neither
 * write nor set a result.
 */
package com.drabezo.dao;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.UserDTO;

import java.sql.ResultSet;
import java.util.List;

public class UserDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	/**
	 * Key looked up in the "query" bundle by getTPDTOList.
	 */
	private String qryUserList = "USER_LIST";

	public List<DTOBase> getUserList() {
		return getTPDTOList(qryUserList);
	}

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		UserDTO user = new UserDTO();
		user.setId(getDBValInt(resultSet, "id"));
		user.setCode(getDBValStr(resultSet, "code"));
		user.setLastName(getDBValStr(resultSet, "last_name"));
		user.setFirstName(getDBValStr(resultSet, "first_name"));
		user.setMiddleName(getDBValStr(resultSet, "middle_name"));
		user.setSuffixName(getDBValStr(resultSet, "suffix_name"));
		// Passes false for first-name-first and for middle initial, and true for suffix. The same
		// flags elsewhere give the same display text.
		user.setDisplayStr(user.getName(false, false, true));
		return user;
	}

	/**
	 * Left empty, so the result map stays unchanged.
	 */
	@Override
	public void executeAdd(DTOBase obj) {
	}

	@Override
	public void executeAddList(List<DTOBase> list) {
	}

	@Override
	public void executeUpdate(DTOBase obj) {
	}

	@Override
	public void executeUpdateList(List<DTOBase> list) {
	}

	@Override
	public void executeDelete(DTOBase obj) {
	}

	@Override
	public void executeDeleteList(List<DTOBase> list) {
	}
}
