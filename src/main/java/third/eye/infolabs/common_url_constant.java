/*
 * Holds the service endpoints as constants; each is the base address followed by one path name.
 */
package third.eye.infolabs;

/**
 * The school web service's addresses. The base address is a setting: the system property
 * "third.eye.server" (a loopback address by default), so a run points the app at its server.
 */
public class common_url_constant {
	/**
	 * Read once when the class loads, and every constant below is built from it then, so setting
	 * the property later changes nothing. The value must end in a slash, because the names are
	 * appended directly: noofstudents_URL is that base plus "noofstudents".
	 */
	public static final String BASE_URL = System.getProperty("third.eye.server", "http://127.0.0.1:8765/");

	/**
	 * Login posts a mobile number here and reads the number's students from the reply.
	 */
	public static final String noofstudents_URL = BASE_URL + "noofstudents";
	public static final String show_URL = BASE_URL + "show";
	public static final String get_profile_image_URL = BASE_URL + "get_profile_image";
	public static final String show_class_members_URL = BASE_URL + "show_class_members";
	public static final String get_personal_notifi_msg_URL = BASE_URL + "get_personal_notifi_msg";
	public static final String get_common_notifi_msg_URL = BASE_URL + "get_common_notifi_msg";
	public static final String authority_with_count_URL = BASE_URL + "authority_with_count";
	public static final String communication_logs_URL = BASE_URL + "communication_logs";
	public static final String insert_comm_msg_URL = BASE_URL + "insert_comm_msg";
	public static final String attendance_URL = BASE_URL + "attendance";
	/**
	 * Wed posts its class, section and day number here.
	 */
	public static final String get_period_subject_teacher_name_URL = BASE_URL + "get_period_subject_teacher_name";
	public static final String checkassignment_URL = BASE_URL + "checkassignment";
	/**
	 * get_assignment_data posts here for a date's subjects, and posts to assignment_files_URL once
	 * a subject is chosen.
	 */
	public static final String assignment_subjects_URL = BASE_URL + "assignment_subjects";
	public static final String assignment_files_URL = BASE_URL + "assignment_files";
	public static final String show_exam_name_URL = BASE_URL + "show_exam_name";
	/**
	 * Bar_Chart posts an exam index here for the per-subject marks.
	 */
	public static final String get_exam_data_URL = BASE_URL + "get_exam_data";
	public static final String scheduler_URL = BASE_URL + "scheduler";
	public static final String active_survey_URL = BASE_URL + "active_survey";
	public static final String insert_survey_poll_URL = BASE_URL + "insert_survey_poll";
	public static final String academic_dates_current_URL = BASE_URL + "academic_dates_current";
	public static final String academic_periods_URL = BASE_URL + "academic_periods";
	public static final String academic_links_URL = BASE_URL + "academic_links";
}
