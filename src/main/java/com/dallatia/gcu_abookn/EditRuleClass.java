/*
 * Holds one attendance-edit window as six package-visible strings. The constructor copies them
 * unchanged, with no parsing or null checks. Xidstory_main.m_edit keeps a list of these, and tests
 * read fields such as modify_sugang_end_date back as eight-digit date strings.
 */
package com.dallatia.gcu_abookn;

/**
 * 출결 수정 기간 한 건 (currentModifyDateDBList)
 */
public class EditRuleClass {

	String sugang_semester_num;
	String current_modify_date_num;
	String modify_start_date;
	String modify_end_date;
	String modify_sugang_start_date;
	String modify_sugang_end_date;

	public EditRuleClass(String sugang_semester_num, String current_modify_date_num, String modify_start_date,
			String modify_end_date, String modify_sugang_start_date, String modify_sugang_end_date) {
		this.sugang_semester_num = sugang_semester_num;
		this.current_modify_date_num = current_modify_date_num;
		this.modify_start_date = modify_start_date;
		this.modify_end_date = modify_end_date;
		this.modify_sugang_start_date = modify_sugang_start_date;
		this.modify_sugang_end_date = modify_sugang_end_date;
	}
}
