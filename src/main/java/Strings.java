/**
 * Static bilingual UI text table. {@code language} picks English (0) or Vietnamese (1). Each text
 * is a pair built once, {English, Vietnamese}, so a method hands back the same String instance on
 * every call for a given language and callers may compare the result with ==.
 */
public class Strings {

    /**
     * Current language: 0 = English, 1 = Vietnamese. Any other value reads the English text.
     */
    public static int language = 0;

    /**
     * Client mode sent in the login packet, not a text; Protocol sends 2 when it is 1.
     */
    public static int mode = 0;

    /**
     * Slot 1 is used only when language is exactly 1, and slot 0 otherwise: 1 gives the Vietnamese
     * entry, while 0, 2 or -1 all give the English one. The field is read again on every call, so
     * a String a caller already stored keeps the language it was fetched in; only later calls
     * follow a switch. Every pair in this class has exactly two entries, so both indexes stay
     * inside the array.
     */
    private static String pick(String[] pair) {
        return pair[language == 1 ? 1 : 0];
    }

    // Common soft keys and buttons
    private static final String[] OK = {"OK", "OK"};
    /**
     * ok, okLabel and getOkLabel all read the one OK pair. Both slots hold the literal "OK", and
     * Java makes equal string literals a single instance, so these three return the very same
     * object in English and in Vietnamese; an == test on the result cannot reveal the language.
     */
    public static String ok() { return pick(OK); }
    public static String okLabel() { return pick(OK); }
    public static String getOkLabel() { return pick(OK); }
    private static final String[] CANCEL = {"Cancel", "Hủy"};
    /**
     * cancel and cancelLabel read CANCEL. Equal literals are one instance even across pairs:
     * cancelPickLabel's English entry is also "Cancel", so in English it is == to cancel(). In
     * Vietnamese the texts differ (Hủy, Hủy chọn) and == is false.
     */
    public static String cancel() { return pick(CANCEL); }
    public static String cancelLabel() { return pick(CANCEL); }
    private static final String[] BACK = {"Back", "Quay lại"};
    /**
     * Four getters over BACK give one instance per language. Pointing any one of them at a new
     * array with other text would make == against the other three false for that language.
     */
    public static String back() { return pick(BACK); }
    public static String backLabel() { return pick(BACK); }
    public static String backCommand() { return pick(BACK); }
    public static String getBackLabel() { return pick(BACK); }
    private static final String[] CLOSE = {"Close", "Đóng"};
    /**
     * close and closeLabel read CLOSE. getRefreshLabel reads its own pair, but with the same two
     * literals, "Close" and "Đóng", so it returns the same instance as close() in both languages.
     */
    public static String close() { return pick(CLOSE); }
    public static String closeLabel() { return pick(CLOSE); }
    private static final String[] YES = {"Yes", "Có"};
    public static String yes() { return pick(YES); }
    public static String yesLabel() { return pick(YES); }
    public static String getYesLabel() { return pick(YES); }
    private static final String[] NO = {"No", "Không"};
    public static String no() { return pick(NO); }
    public static String noLabel() { return pick(NO); }
    public static String getNoLabel() { return pick(NO); }
    private static final String[] SEND = {"Send", "Gửi"};
    /**
     * send, sendLabel and getSendLabel read SEND. save() reads another pair holding the same
     * literals, "Send" and "Gửi", so save() == send() holds in both languages; go by that returned
     * text when choosing between them.
     */
    public static String send() { return pick(SEND); }
    public static String sendLabel() { return pick(SEND); }
    public static String getSendLabel() { return pick(SEND); }
    private static final String[] SAVE_LABEL = {"Save", "Lưu"};
    /**
     * saveLabel and getSaveLabel read SAVE_LABEL, "Save" and "Lưu". saveFileLabel() and upload()
     * read pairs with those same literals, so all four give one instance per language, and an ==
     * test against saveLabel() also matches upload().
     */
    public static String saveLabel() { return pick(SAVE_LABEL); }
    public static String getSaveLabel() { return pick(SAVE_LABEL); }
    private static final String[] SELECT_LABEL = {"Select", "Chọn"};
    public static String selectLabel() { return pick(SELECT_LABEL); }
    private static final String[] COMMAND_LABEL = {"Select", "Chọn"};
    /**
     * selectLabel and commandLabel read two arrays with identical literals, so they still give the
     * same instance in each language. Because the arrays are separate, one can be reworded alone,
     * and from then on == between the two is false. pickLabel() equals them only in Vietnamese,
     * where all three read Chọn.
     */
    public static String commandLabel() { return pick(COMMAND_LABEL); }
    private static final String[] OPEN_LABEL = {"Open", "Mở"};
    public static String openLabel() { return pick(OPEN_LABEL); }
    private static final String[] ENTER_LABEL = {"Enter", "Vào"};
    public static String enterLabel() { return pick(ENTER_LABEL); }
    private static final String[] OPTIONS_LABEL = {"Options", "Tùy chọn"};
    public static String optionsLabel() { return pick(OPTIONS_LABEL); }
    private static final String[] MORE_LABEL = {"More", "Khác"};
    /**
     * moreLabel and menuTitle hold the same literals, "More" and "Khác", so they return one
     * instance in each language.
     */
    public static String moreLabel() { return pick(MORE_LABEL); }
    private static final String[] NEXT_LABEL = {"Next", "Tiếp"};
    public static String nextLabel() { return pick(NEXT_LABEL); }
    private static final String[] PREVIOUS_LABEL = {"Previous", "Trước"};
    public static String previousLabel() { return pick(PREVIOUS_LABEL); }
    private static final String[] CONTINUE_LABEL = {"Continue", "Tiếp tục"};
    public static String continueLabel() { return pick(CONTINUE_LABEL); }
    private static final String[] CONFIRM_LABEL = {"Confirm", "Xác nhận"};
    public static String confirmLabel() { return pick(CONFIRM_LABEL); }
    private static final String[] SUBMIT_LABEL = {"Submit", "Xác nhận"};
    /**
     * confirmLabel and submitLabel differ in English (Confirm, Submit) but both read Xác nhận in
     * Vietnamese. With language 1 the two return the same instance and == cannot tell them apart;
     * with language 0 it can.
     */
    public static String submitLabel() { return pick(SUBMIT_LABEL); }
    public static String getSubmitLabel() { return pick(SUBMIT_LABEL); }
    private static final String[] START_LABEL = {"Start", "Bắt đầu"};
    /**
     * startLabel, start() and ownerActionLabel() read three pairs with the same literals, "Start"
     * and "Bắt đầu", so all three give one instance in each language.
     */
    public static String startLabel() { return pick(START_LABEL); }
    private static final String[] CLEAR_LABEL = {"Clear", "Xóa hết"};
    public static String clearLabel() { return pick(CLEAR_LABEL); }
    private static final String[] DELETE_LABEL = {"Delete", "Xóa"};
    public static String deleteLabel() { return pick(DELETE_LABEL); }
    private static final String[] REMOVE_LABEL = {"Remove", "Xóa"};
    /**
     * removeLabel and removeFriendLabel hold the same literals and give one instance per language.
     * deleteLabel matches them only in Vietnamese, where all three read Xóa; in English Delete and
     * Remove stay distinct.
     */
    public static String removeLabel() { return pick(REMOVE_LABEL); }
    private static final String[] RESET_LABEL = {"Reset", "Đặt lại"};
    public static String resetLabel() { return pick(RESET_LABEL); }
    private static final String[] INFO_LABEL = {"Info", "Thông tin"};
    public static String infoLabel() { return pick(INFO_LABEL); }
    private static final String[] LIST_TITLE = {"View", "Xem"};
    /**
     * The English View equals personalMenuLabel's English entry, and the Vietnamese Xem equals
     * checkLabel's. listTitle() therefore shares an instance with a different getter depending on
     * the language.
     */
    public static String listTitle() { return pick(LIST_TITLE); }

    // Generic messages
    private static final String[] DONE = {"Done.", "Đã xong."};
    /**
     * The text carries its own full stop in both languages. SendChosenFileAction puts it last,
     * after ". ", so its busy alert ends with a single stop.
     */
    public static String done() { return pick(DONE); }
    private static final String[] ERROR = {"Error", "Lỗi"};
    public static String error() { return pick(ERROR); }
    private static final String[] ERROR_MESSAGE = {"An error occurred.", "Đã xảy ra lỗi."};
    public static String errorMessage() { return pick(ERROR_MESSAGE); }
    private static final String[] LOADING_MESSAGE = {"Loading...", "Đang tải..."};
    public static String loadingMessage() { return pick(LOADING_MESSAGE); }
    /**
     * loadingMessage and loadingText are two names over one pair, so rewording LOADING_MESSAGE
     * changes both at once.
     */
    public static String loadingText() { return pick(LOADING_MESSAGE); }
    private static final String[] WAIT_TEXT = {"Please wait...", "Vui lòng đợi..."};
    public static String waitText() { return pick(WAIT_TEXT); }
    private static final String[] BUSY_MESSAGE = {"Please wait...", "Vui lòng đợi..."};
    /**
     * waitText and busyMessage read separate arrays whose literals match, "Please wait..." and
     * "Vui lòng đợi...". Today they return the same instance; editing one array splits them.
     */
    public static String busyMessage() { return pick(BUSY_MESSAGE); }
    private static final String[] EMPTY_LIST_LABEL = {"(empty)", "(trống)"};
    /**
     * The parentheses belong to the stored text in both languages, as they do for ungroupedLabel
     * and noContactLabel, so adding brackets around any of these would double them.
     */
    public static String emptyListLabel() { return pick(EMPTY_LIST_LABEL); }

    // Login screen, home screen, settings
    private static final String[] LOGIN = {"Login", "Đăng nhập"};
    public static String login() { return pick(LOGIN); }
    private static final String[] PASSWORD = {"Password", "Mật khẩu"};
    public static String password() { return pick(PASSWORD); }
    public static String passwordLabel() { return pick(PASSWORD); }
    private static final String[] STATUS = {"Status", "Trạng thái"};
    public static String status() { return pick(STATUS); }
    private static final String[] STATUS_ON = {"Online", "Trực tuyến"};
    /**
     * statusOn and firstOption read separate pairs with equal literals, "Online" and "Trực tuyến",
     * as do statusOff and secondOption with "Invisible" and "Ẩn". Each such couple returns one
     * instance per language.
     */
    public static String statusOn() { return pick(STATUS_ON); }
    private static final String[] STATUS_OFF = {"Invisible", "Ẩn"};
    public static String statusOff() { return pick(STATUS_OFF); }
    private static final String[] FORGOT_PASSWORD = {"Forgot password", "Quên mật khẩu"};
    public static String forgotPassword() { return pick(FORGOT_PASSWORD); }
    private static final String[] LOGIN_NOTE = {"New user? Type the ID you want above, then choose Register in the menu.", "Chưa có tài khoản? Nhập ID bạn muốn ở trên, rồi chọn Đăng ký trong menu."};
    /**
     * The note tells new users to pick Register in the menu, and registerCommand() returns exactly
     * that word in both languages (Register, Đăng ký). Rewording the menu entry therefore needs
     * this note changed to match.
     */
    public static String loginNote() { return pick(LOGIN_NOTE); }
    private static final String[] SETTINGS = {"Settings", "Cài đặt"};
    public static String settings() { return pick(SETTINGS); }
    public static String settingsTitle() { return pick(SETTINGS); }
    private static final String[] SETTINGS_LABEL = {"Settings", "Cài đặt"};
    /**
     * settings and settingsTitle read SETTINGS, and settingsLabel reads its own pair with the same
     * literals, so all three give one instance per language.
     */
    public static String settingsLabel() { return pick(SETTINGS_LABEL); }
    private static final String[] REGISTER_COMMAND = {"Register", "Đăng ký"};
    /**
     * registerTitle() and registerLabel() read pairs holding the same literals as this one, so all
     * three register getters return one instance per language.
     */
    public static String registerCommand() { return pick(REGISTER_COMMAND); }
    private static final String[] ENTER_ID = {"Please enter a Vitalk ID first.", "Vui lòng nhập Vitalk ID trước."};
    /**
     * StartRegistrationAction shows this when the id field's text equals "" and returns before
     * connecting. A field holding only spaces passes that test and is trimmed only afterwards.
     */
    public static String enterId() { return pick(ENTER_ID); }
    private static final String[] REQUEST_SENT = {"Request sent. Please wait...", "Đã gửi yêu cầu. Vui lòng đợi..."};
    /**
     * StartRegistrationAction shows this right after queuing its request packet.
     * requestSentMessage() is a separate, shorter pair without the wait line, so it is never the
     * same instance as this one.
     */
    public static String requestSent() { return pick(REQUEST_SENT); }
    private static final String[] COMPOSE = {"Compose", "Soạn tin"};
    public static String compose() { return pick(COMPOSE); }
    private static final String[] CALL_MENU = {"Call support", "Gọi hỗ trợ"};
    public static String callMenu() { return pick(CALL_MENU); }
    private static final String[] SMS_CONFIRM = {"Send SMS: ", "Gửi tin nhắn SMS: "};
    /**
     * The text ends with a colon and a space in both languages, so the SMS text or number goes
     * straight after it: smsConfirm() + "123" reads "Send SMS: 123".
     */
    public static String smsConfirm() { return pick(SMS_CONFIRM); }
    private static final String[] SMS_SENT = {"SMS sent.", "Đã gửi tin nhắn SMS."};
    /**
     * SmsSentAction shows this in an info notice when it is performed, and SendResetSmsAction
     * hands one to ViTalk.sendSms. The failure text is the separate smsFailed().
     */
    public static String smsSent() { return pick(SMS_SENT); }
    private static final String[] SMS_FAILED = {"The SMS could not be sent.", "Không gửi được tin nhắn SMS."};
    public static String smsFailed() { return pick(SMS_FAILED); }
    private static final String[] MESSAGE_SENT = {"Message sent.", "Đã gửi tin nhắn."};
    public static String messageSent() { return pick(MESSAGE_SENT); }
    private static final String[] LOGGING_IN = {"Logging in as ", "Đang đăng nhập với ID "};
    /**
     * The trailing space lets an id follow directly. With id friend1, the English reads "Logging
     * in as friend1" and the Vietnamese "Đang đăng nhập với ID friend1".
     */
    public static String loggingIn() { return pick(LOGGING_IN); }
    private static final String[] AGREEMENT = {"Terms of use\nBy using Vitalk you agree to:\n- use the service lawfully and respectfully;\n- not send spam or abusive content;\n- keep your password secret, as you are responsible for your account.\nData charges from your network may apply.\nContinue only if you accept these terms.", "Điều khoản sử dụng\nKhi dùng Vitalk, bạn đồng ý:\n- sử dụng dịch vụ đúng pháp luật và tôn trọng người khác;\n- không gửi tin rác hay nội dung xúc phạm;\n- giữ bí mật mật khẩu, vì bạn chịu trách nhiệm về tài khoản của mình.\nNhà mạng có thể tính phí truy cập dữ liệu.\nChỉ tiếp tục nếu bạn chấp nhận các điều khoản này."};
    /**
     * Both texts hold \n breaks and split into the same seven lines: a heading, an intro, three
     * dash items, a data charge line and a closing line. Line-based layout therefore treats the
     * two languages alike.
     */
    public static String agreement() { return pick(AGREEMENT); }
    private static final String[] FONT_LABEL = {"Bitmap font", "Phông chữ bitmap"};
    public static String fontLabel() { return pick(FONT_LABEL); }
    private static final String[] CARET_SPEED_LABEL = {"Cursor speed", "Tốc độ con trỏ"};
    public static String caretSpeedLabel() { return pick(CARET_SPEED_LABEL); }
    private static final String[] SOUND_LABEL = {"Sound", "Âm thanh"};
    public static String soundLabel() { return pick(SOUND_LABEL); }
    private static final String[] VIBRATE_LABEL = {"Vibrate", "Rung"};
    public static String vibrateLabel() { return pick(VIBRATE_LABEL); }
    private static final String[] AUTO_LOGIN_LABEL = {"Auto login", "Tự đăng nhập"};
    public static String autoLoginLabel() { return pick(AUTO_LOGIN_LABEL); }
    private static final String[] LANGUAGE_LABEL = {"Language", "Ngôn ngữ"};
    public static String languageLabel() { return pick(LANGUAGE_LABEL); }
    private static final String[] RESTART_NOTICE = {"The program will now close to apply the changes. Please start it again.", "Chương trình sẽ đóng để áp dụng thay đổi. Vui lòng mở lại."};
    public static String restartNotice() { return pick(RESTART_NOTICE); }
    private static final String[] ABOUT_LABEL = {"About", "Giới thiệu"};
    public static String aboutLabel() { return pick(ABOUT_LABEL); }
    private static final String[] ABOUT_TEXT = {"A messenger for mobile phones: chat with friends, share photos and files, join chat rooms and play games.", "Ứng dụng nhắn tin trên điện thoại: trò chuyện với bạn bè, chia sẻ ảnh và tệp, vào phòng chat và chơi game."};
    public static String aboutText() { return pick(ABOUT_TEXT); }
    private static final String[] NEW_ENTRY_LABEL = {"Enter name", "Nhập tên"};
    public static String newEntryLabel() { return pick(NEW_ENTRY_LABEL); }
    private static final String[] RESET_CONFIRM_MESSAGE = {"Disconnect and reset the session?", "Ngắt kết nối và đặt lại phiên làm việc?"};
    public static String resetConfirmMessage() { return pick(RESET_CONFIRM_MESSAGE); }
    private static final String[] SCREEN_TITLE = {"Vitalk", "Vitalk"};
    /**
     * Both slots hold the same literal, and serviceContactName() reads a pair with that same
     * literal in both slots. These two getters therefore return one instance whatever the
     * language.
     */
    public static String screenTitle() { return pick(SCREEN_TITLE); }
    private static final String[] HOME_TITLE = {"Home", "Trang chủ"};
    public static String homeTitle() { return pick(HOME_TITLE); }
    private static final String[] MENU_TITLE = {"More", "Khác"};
    public static String menuTitle() { return pick(MENU_TITLE); }
    private static final String[] SLOT_LABEL0 = {"Messenger", "Nhắn tin"};
    /**
     * The slot numbers in these names run 0, 1, 3, 5 to 11, 13 and 14, with no slotLabel getters
     * for 2, 4 or 12. slotLabel5's Vietnamese Ảnh equals photoLabel's, so in Vietnamese those two
     * are one instance.
     */
    public static String slotLabel0() { return pick(SLOT_LABEL0); }
    private static final String[] SLOT_LABEL1 = {"Chat rooms", "Phòng chat"};
    public static String slotLabel1() { return pick(SLOT_LABEL1); }
    private static final String[] SLOT_LABEL3 = {"Games", "Trò chơi"};
    public static String slotLabel3() { return pick(SLOT_LABEL3); }
    private static final String[] SLOT_LABEL5 = {"Photos", "Ảnh"};
    public static String slotLabel5() { return pick(SLOT_LABEL5); }
    private static final String[] SLOT_LABEL6 = {"Update", "Cập nhật"};
    public static String slotLabel6() { return pick(SLOT_LABEL6); }
    private static final String[] SLOT_LABEL7 = {"News", "Tin tức"};
    public static String slotLabel7() { return pick(SLOT_LABEL7); }
    private static final String[] SLOT_LABEL8 = {"Music", "Âm nhạc"};
    public static String slotLabel8() { return pick(SLOT_LABEL8); }
    private static final String[] SLOT_LABEL9 = {"Forum", "Diễn đàn"};
    public static String slotLabel9() { return pick(SLOT_LABEL9); }
    private static final String[] SLOT_LABEL10 = {"Meet people", "Kết bạn"};
    public static String slotLabel10() { return pick(SLOT_LABEL10); }
    private static final String[] SLOT_LABEL11 = {"Shop", "Cửa hàng"};
    public static String slotLabel11() { return pick(SLOT_LABEL11); }
    private static final String[] SLOT_LABEL13 = {"Events", "Sự kiện"};
    public static String slotLabel13() { return pick(SLOT_LABEL13); }
    private static final String[] SLOT_LABEL14 = {"Help", "Trợ giúp"};
    public static String slotLabel14() { return pick(SLOT_LABEL14); }

    // Registration
    private static final String[] REGISTER_TITLE = {"Register", "Đăng ký"};
    public static String registerTitle() { return pick(REGISTER_TITLE); }
    private static final String[] REGISTER_LABEL = {"Register", "Đăng ký"};
    public static String registerLabel() { return pick(REGISTER_LABEL); }
    private static final String[] SUGGESTED_IDS_LABEL = {"Suggested IDs", "ID gợi ý"};
    public static String suggestedIdsLabel() { return pick(SUGGESTED_IDS_LABEL); }
    private static final String[] CONFIRM_PASSWORD_LABEL = {"Confirm password", "Nhập lại mật khẩu"};
    public static String confirmPasswordLabel() { return pick(CONFIRM_PASSWORD_LABEL); }
    private static final String[] FULL_NAME_LABEL = {"Full name", "Họ tên"};
    public static String fullNameLabel() { return pick(FULL_NAME_LABEL); }
    private static final String[] PROVINCE_LABEL = {"Province/City", "Tỉnh/Thành phố"};
    public static String provinceLabel() { return pick(PROVINCE_LABEL); }
    private static final String[] OTHER_PROVINCE_LABEL = {"Other", "Tỉnh khác"};
    public static String otherProvinceLabel() { return pick(OTHER_PROVINCE_LABEL); }
    private static final String[] ABROAD_LABEL = {"Abroad", "Nước ngoài"};
    public static String abroadLabel() { return pick(ABROAD_LABEL); }
    private static final String[] BIRTH_YEAR_LABEL = {"Year of birth", "Năm sinh"};
    public static String birthYearLabel() { return pick(BIRTH_YEAR_LABEL); }
    private static final String[] GENDER_LABEL = {"Gender", "Giới tính"};
    public static String genderLabel() { return pick(GENDER_LABEL); }
    private static final String[] MALE_LABEL = {"Male", "Nam"};
    public static String maleLabel() { return pick(MALE_LABEL); }
    private static final String[] FEMALE_LABEL = {"Female", "Nữ"};
    public static String femaleLabel() { return pick(FEMALE_LABEL); }
    private static final String[] FRIEND_ID_LABEL = {"Friend ID", "ID bạn bè"};
    public static String friendIdLabel() { return pick(FRIEND_ID_LABEL); }
    private static final String[] INVALID_SUFFIX = {" is invalid.", " không hợp lệ."};
    /**
     * The text starts with a space, so the rejected value goes first: "abc" + invalidSuffix()
     * reads "abc is invalid." in English and "abc không hợp lệ." in Vietnamese.
     */
    public static String invalidSuffix() { return pick(INVALID_SUFFIX); }
    private static final String[] ID_CHARACTERS_MESSAGE = {"The ID contains characters that are not allowed.", "ID có ký tự không được phép."};
    public static String idCharactersMessage() { return pick(ID_CHARACTERS_MESSAGE); }
    private static final String[] ID_FORMAT_MESSAGE = {"The ID format is not valid.", "ID không đúng định dạng."};
    public static String idFormatMessage() { return pick(ID_FORMAT_MESSAGE); }
    private static final String[] RESERVED_ID_MESSAGE = {"This ID is reserved. Please choose another one.", "ID này đã được giữ chỗ. Vui lòng chọn ID khác."};
    public static String reservedIdMessage() { return pick(RESERVED_ID_MESSAGE); }
    private static final String[] PASSWORD_MISMATCH_MESSAGE = {"The passwords do not match.", "Mật khẩu nhập lại không khớp."};
    public static String passwordMismatchMessage() { return pick(PASSWORD_MISMATCH_MESSAGE); }
    /**
     * passwordMismatchMessage and passwordMismatchText are two names for one pair and return one
     * instance.
     */
    public static String passwordMismatchText() { return pick(PASSWORD_MISMATCH_MESSAGE); }
    private static final String[] BIRTH_YEAR_RANGE_MESSAGE = {"The year of birth must be between 1800 and 2010.", "Năm sinh phải từ 1800 đến 2010."};
    /**
     * The bounds 1800 and 2010 exist here only as text, and nothing in this class checks a year.
     * Any year check and this message must be kept in step by hand, in both language entries.
     */
    public static String birthYearRangeMessage() { return pick(BIRTH_YEAR_RANGE_MESSAGE); }
    private static final String[] CONFIRM_REGISTER_MESSAGE = {"Registering, please wait...", "Đang đăng ký, vui lòng đợi..."};
    /**
     * Both entries are a progress line ("Registering, please wait...", "Đang đăng ký, vui lòng
     * đợi..."), not a yes/no question.
     */
    public static String confirmRegisterMessage() { return pick(CONFIRM_REGISTER_MESSAGE); }

    // Contact list screen
    private static final String[] MAIN_TITLE = {"Contacts", "Danh bạ"};
    public static String mainTitle() { return pick(MAIN_TITLE); }
    private static final String[] EDITOR_TITLE = {"Add friend", "Thêm bạn"};
    public static String editorTitle() { return pick(EDITOR_TITLE); }
    private static final String[] GROUP_LABEL = {"Group", "Nhóm"};
    public static String groupLabel() { return pick(GROUP_LABEL); }
    private static final String[] GROUP_LIST_LABEL = {"Choose group", "Chọn nhóm"};
    public static String groupListLabel() { return pick(GROUP_LIST_LABEL); }
    private static final String[] UNGROUPED_LABEL = {"(No group)", "(Chưa phân nhóm)"};
    public static String ungroupedLabel() { return pick(UNGROUPED_LABEL); }
    private static final String[] NO_CONTACT_LABEL = {"(No contacts)", "(Chưa có bạn)"};
    public static String noContactLabel() { return pick(NO_CONTACT_LABEL); }
    private static final String[] STATUS_TITLE = {"Status", "Trạng thái"};
    /**
     * status, statusTitle and statusCommand read three pairs with the same literals, "Status" and
     * "Trạng thái", so all three return one instance per language.
     */
    public static String statusTitle() { return pick(STATUS_TITLE); }
    private static final String[] STATUS_MESSAGE_LABEL = {"Status message", "Lời nhắn trạng thái"};
    public static String statusMessageLabel() { return pick(STATUS_MESSAGE_LABEL); }
    private static final String[] FIRST_OPTION = {"Online", "Trực tuyến"};
    public static String firstOption() { return pick(FIRST_OPTION); }
    private static final String[] SECOND_OPTION = {"Invisible", "Ẩn"};
    public static String secondOption() { return pick(SECOND_OPTION); }
    private static final String[] PERSONAL_MENU_LABEL = {"View", "Hiển thị"};
    /**
     * The English View matches listTitle(). In Vietnamese the two differ: listTitle() gives Xem
     * and this gives Hiển thị.
     */
    public static String personalMenuLabel() { return pick(PERSONAL_MENU_LABEL); }
    private static final String[] NICKNAME_TITLE = {"Nickname", "Tên hiển thị"};
    public static String nicknameTitle() { return pick(NICKNAME_TITLE); }
    private static final String[] CHANGE_PASSWORD_TITLE = {"Change password", "Đổi mật khẩu"};
    public static String changePasswordTitle() { return pick(CHANGE_PASSWORD_TITLE); }
    private static final String[] CURRENT_PASSWORD_LABEL = {"Current password", "Mật khẩu hiện tại"};
    public static String currentPasswordLabel() { return pick(CURRENT_PASSWORD_LABEL); }
    private static final String[] NEW_PASSWORD_LABEL = {"New password", "Mật khẩu mới"};
    public static String newPasswordLabel() { return pick(NEW_PASSWORD_LABEL); }
    private static final String[] CONFIRM_NEW_PASSWORD_LABEL = {"Confirm new password", "Nhập lại mật khẩu mới"};
    public static String confirmNewPasswordLabel() { return pick(CONFIRM_NEW_PASSWORD_LABEL); }
    private static final String[] PASSWORD_LENGTH_TEXT = {"The password must have ", "Mật khẩu phải có "};
    /**
     * Joined in order with lengthRangeText(), these form one sentence: "The password must have " +
     * "6 to 64 characters." gives "The password must have 6 to 64 characters.", and in Vietnamese
     * "Mật khẩu phải có từ 6 đến 64 ký tự.". The limits 6 and 64 are text only.
     */
    public static String passwordLengthText() { return pick(PASSWORD_LENGTH_TEXT); }
    private static final String[] LENGTH_RANGE_TEXT = {"6 to 64 characters.", "từ 6 đến 64 ký tự."};
    public static String lengthRangeText() { return pick(LENGTH_RANGE_TEXT); }
    private static final String[] INFO_MENU_LABEL = {"Account", "Tài khoản"};
    public static String infoMenuLabel() { return pick(INFO_MENU_LABEL); }
    private static final String[] SEND_VIDEO_LABEL = {"Send video", "Gửi video"};
    public static String sendVideoLabel() { return pick(SEND_VIDEO_LABEL); }
    private static final String[] REMOVE_FRIEND_LABEL = {"Remove", "Xóa"};
    public static String removeFriendLabel() { return pick(REMOVE_FRIEND_LABEL); }
    private static final String[] LOGOUT_LABEL = {"Log out", "Đăng xuất"};
    public static String logoutLabel() { return pick(LOGOUT_LABEL); }
    /**
     * logoutLabel and logoutCommand are two names for one pair.
     */
    public static String logoutCommand() { return pick(LOGOUT_LABEL); }
    private static final String[] NEW_GROUP_LABEL = {"New group", "Nhóm mới"};
    /**
     * newGroupLabel and newGroupTitle hold equal literals and give one instance per language.
     * newGroupPrompt ends with a colon but no space, so anything shown after it on the same line
     * needs its own spacing.
     */
    public static String newGroupLabel() { return pick(NEW_GROUP_LABEL); }
    private static final String[] JOIN_ROOM_TITLE = {"Join room", "Vào phòng chat"};
    public static String joinRoomTitle() { return pick(JOIN_ROOM_TITLE); }
    private static final String[] MOVE_TO_GROUP_TITLE = {"Move to group", "Chuyển nhóm"};
    public static String moveToGroupTitle() { return pick(MOVE_TO_GROUP_TITLE); }
    private static final String[] CONTACT_ID_LABEL = {"Contact ID", "ID liên hệ"};
    public static String contactIdLabel() { return pick(CONTACT_ID_LABEL); }
    private static final String[] PROFILE_GROUP_LABEL = {"Group", "Nhóm"};
    /**
     * profileGroupLabel and groupLabel hold the same literals, "Group" and "Nhóm", so they are one
     * instance per language. profileActionLabel likewise equals pasteLabel ("Paste", "Dán").
     */
    public static String profileGroupLabel() { return pick(PROFILE_GROUP_LABEL); }
    private static final String[] PROFILE_ACTION_LABEL = {"Paste", "Dán"};
    public static String profileActionLabel() { return pick(PROFILE_ACTION_LABEL); }
    private static final String[] ACTIONS_MENU_LABEL = {"Actions", "Chức năng"};
    /**
     * The Vietnamese Chức năng here and Công cụ in actionsLabel() differ, as do the English
     * Actions and Tools, so these two getters never return the same instance.
     */
    public static String actionsMenuLabel() { return pick(ACTIONS_MENU_LABEL); }
    private static final String[] CHAT_LIST_LABEL = {"Close list", "Đóng danh sách"};
    /**
     * The returned text is "Close list" / "Đóng danh sách", a command to close a list.
     */
    public static String chatListLabel() { return pick(CHAT_LIST_LABEL); }
    private static final String[] CONTACT_PREFIX = {"Contact: ", "Liên hệ: "};
    public static String contactPrefix() { return pick(CONTACT_PREFIX); }
    private static final String[] RENAME_GROUP_TITLE = {"Rename group", "Đổi tên nhóm"};
    public static String renameGroupTitle() { return pick(RENAME_GROUP_TITLE); }
    private static final String[] RENAME_GROUP_PROMPT = {"New name for group ", "Tên mới cho nhóm "};
    /**
     * The text ends with a space so the current group name follows: with a group named Work, the
     * English reads "New name for group Work".
     */
    public static String renameGroupPrompt() { return pick(RENAME_GROUP_PROMPT); }
    private static final String[] NEW_GROUP_TITLE = {"New group", "Nhóm mới"};
    public static String newGroupTitle() { return pick(NEW_GROUP_TITLE); }
    private static final String[] NEW_GROUP_PROMPT = {"Group name:", "Tên nhóm:"};
    public static String newGroupPrompt() { return pick(NEW_GROUP_PROMPT); }
    private static final String[] GROUP_EXISTS_MESSAGE = {"A group with this name already exists.", "Đã có nhóm với tên này."};
    public static String groupExistsMessage() { return pick(GROUP_EXISTS_MESSAGE); }
    private static final String[] GROUP_REMOVED_TEXT = {"Group removed.", "Đã xóa nhóm."};
    public static String groupRemovedText() { return pick(GROUP_REMOVED_TEXT); }
    private static final String[] GROUP_NOT_EMPTY_TEXT = {"Only an empty group can be removed.", "Chỉ xóa được nhóm không có liên hệ nào."};
    public static String groupNotEmptyText() { return pick(GROUP_NOT_EMPTY_TEXT); }
    private static final String[] CONTACT_EXISTS_TEXT = {"This contact is already in your list.", "Liên hệ này đã có trong danh sách."};
    public static String contactExistsText() { return pick(CONTACT_EXISTS_TEXT); }
    private static final String[] CLEAR_CACHE_LABEL = {"Clear cache", "Xóa bộ nhớ đệm"};
    public static String clearCacheLabel() { return pick(CLEAR_CACHE_LABEL); }
    private static final String[] CACHE_CLEARED = {"Cache entry cleared.", "Đã xóa bộ nhớ đệm."};
    public static String cacheCleared() { return pick(CACHE_CLEARED); }
    private static final String[] CHAT_HISTORY_LABEL = {"Chat history", "Lịch sử chat"};
    public static String chatHistoryLabel() { return pick(CHAT_HISTORY_LABEL); }
    private static final String[] REQUEST_SENT_MESSAGE = {"Request sent.", "Đã gửi yêu cầu."};
    public static String requestSentMessage() { return pick(REQUEST_SENT_MESSAGE); }
    private static final String[] SERVICE_CONTACT_NAME = {"Vitalk", "Vitalk"};
    public static String serviceContactName() { return pick(SERVICE_CONTACT_NAME); }
    private static final String[] SERVICE_CONTACT_NOTICE = {"Opening the service, please wait...", "Đang mở dịch vụ, vui lòng đợi..."};
    public static String serviceContactNotice() { return pick(SERVICE_CONTACT_NOTICE); }
    private static final String[] ALREADY_ADDED = {"Already in your list: ", "Đã có trong danh sách: "};
    /**
     * The text ends with ": " in both languages, so the id goes after it: "Already in your list:
     * friend1".
     */
    public static String alreadyAdded() { return pick(ALREADY_ADDED); }
    private static final String[] REQUEST_PREFIX = {"Friend request sent to ", "Đã gửi lời mời kết bạn tới "};
    public static String requestPrefix() { return pick(REQUEST_PREFIX); }
    private static final String[] REQUEST_SUFFIX = {". Please wait for a reply.", ". Vui lòng chờ trả lời."};
    /**
     * requestPrefix() ends with a space and this suffix starts with ". ", so an id goes between
     * them: prefix + "friend1" + suffix reads "Friend request sent to friend1. Please wait for a
     * reply."
     */
    public static String requestSuffix() { return pick(REQUEST_SUFFIX); }
    private static final String[] CHOICE_TITLE = {"Select contacts", "Chọn bạn bè"};
    public static String choiceTitle() { return pick(CHOICE_TITLE); }
    private static final String[] FRIEND_LIST_TITLE = {"Friends", "Bạn bè"};
    public static String friendListTitle() { return pick(FRIEND_LIST_TITLE); }
    private static final String[] CHAT_COMMAND = {"Chat", "Trò chuyện"};
    public static String chatCommand() { return pick(CHAT_COMMAND); }
    private static final String[] STATUS_COMMAND = {"Status", "Trạng thái"};
    public static String statusCommand() { return pick(STATUS_COMMAND); }
    private static final String[] CONFIRMATION_TEXT = {"Your request has been sent.", "Yêu cầu của bạn đã được gửi."};
    public static String confirmationText() { return pick(CONFIRMATION_TEXT); }

    // Chat screen and file transfer
    private static final String[] HOME_LABEL = {"Home", "Trang chủ"};
    /**
     * homeLabel and homeTitle hold the same literals, "Home" and "Trang chủ", so they give one
     * instance per language.
     */
    public static String homeLabel() { return pick(HOME_LABEL); }
    private static final String[] APPLY_LABEL = {"Apply", "Áp dụng"};
    public static String applyLabel() { return pick(APPLY_LABEL); }
    private static final String[] PHOTO_LABEL = {"Photo", "Ảnh"};
    public static String photoLabel() { return pick(PHOTO_LABEL); }
    private static final String[] RECORD_VIDEO_LABEL = {"Record video", "Quay video"};
    /**
     * recordVideoLabel and recordVideo() read separate pairs with the same literals, so they give
     * one instance per language.
     */
    public static String recordVideoLabel() { return pick(RECORD_VIDEO_LABEL); }
    private static final String[] RECEIVED_FILE_LABEL = {"Received file", "Tệp đã nhận"};
    public static String receivedFileLabel() { return pick(RECEIVED_FILE_LABEL); }
    private static final String[] SHOW_DETAIL_LABEL = {"View profile", "Xem thông tin"};
    public static String showDetailLabel() { return pick(SHOW_DETAIL_LABEL); }
    private static final String[] STOP_RECEIVING_LABEL = {"Stop receiving", "Dừng nhận tệp"};
    public static String stopReceivingLabel() { return pick(STOP_RECEIVING_LABEL); }
    private static final String[] CAPTURE_LABEL = {"Capture", "Chụp"};
    public static String captureLabel() { return pick(CAPTURE_LABEL); }
    private static final String[] PASTE_LABEL = {"Paste", "Dán"};
    public static String pasteLabel() { return pick(PASTE_LABEL); }
    private static final String[] BROWSE_MESSAGES_LABEL = {"Browse messages", "Duyệt tin nhắn"};
    public static String browseMessagesLabel() { return pick(BROWSE_MESSAGES_LABEL); }
    private static final String[] PROMPT_LABEL = {"Add friend", "Kết bạn"};
    public static String promptLabel() { return pick(PROMPT_LABEL); }
    private static final String[] CONFIRM_PREFIX = {"Add friend", "Kết bạn"};
    /**
     * promptLabel and confirmPrefix read two pairs with the same literals, "Add friend" and "Kết
     * bạn", so they return one instance per language. editorTitle() shares only the English text;
     * its Vietnamese is Thêm bạn.
     */
    public static String confirmPrefix() { return pick(CONFIRM_PREFIX); }
    private static final String[] ADDED_PREFIX = {"Added ", "Đã thêm "};
    public static String addedPrefix() { return pick(ADDED_PREFIX); }
    private static final String[] ADDED_SUFFIX = {" to your friends.", " vào danh sách bạn bè."};
    /**
     * addedPrefix() ends with a space and this suffix starts with one, so the id goes between
     * them: "Added " + "friend1" + " to your friends." reads "Added friend1 to your friends." The
     * Vietnamese reads "Đã thêm friend1 vào danh sách bạn bè."
     */
    public static String addedSuffix() { return pick(ADDED_SUFFIX); }
    private static final String[] ACTIONS_LABEL = {"Tools", "Công cụ"};
    public static String actionsLabel() { return pick(ACTIONS_LABEL); }
    private static final String[] CLOSE_CHAT_LABEL = {"Close chat", "Đóng chat"};
    public static String closeChatLabel() { return pick(CLOSE_CHAT_LABEL); }
    private static final String[] LINK_TEXT = {"[Link]", "[Liên kết]"};
    public static String linkText() { return pick(LINK_TEXT); }
    private static final String[] SELECT_FILE_TITLE = {"Select file", "Chọn tệp"};
    public static String selectFileTitle() { return pick(SELECT_FILE_TITLE); }
    private static final String[] FROM_PREFIX = {"File from ", "Tệp từ "};
    /**
     * The text ends with a space so the sender's id follows: "File from friend1", "Tệp từ
     * friend1".
     */
    public static String fromPrefix() { return pick(FROM_PREFIX); }
    private static final String[] SAVE_FILE_LABEL = {"Save", "Lưu"};
    public static String saveFileLabel() { return pick(SAVE_FILE_LABEL); }
    private static final String[] SIZE_CONFIRM_PREFIX = {" (", " ("};
    public static String sizeConfirmPrefix() { return pick(SIZE_CONFIRM_PREFIX); }
    private static final String[] SIZE_CONFIRM_SUFFIX = {" KB). Cancel sending?", " KB). Hủy gửi?"};
    /**
     * sizeConfirmPrefix() and this suffix bracket a size in kilobytes: " (" + 12 + " KB). Cancel
     * sending?" reads " (12 KB). Cancel sending?". The prefix is the same in both languages and
     * starts with a space, so it sits after other text such as a file name.
     */
    public static String sizeConfirmSuffix() { return pick(SIZE_CONFIRM_SUFFIX); }
    private static final String[] SENDING_PREFIX = {"Receiving ", "Đang nhận "};
    public static String sendingPrefix() { return pick(SENDING_PREFIX); }
    private static final String[] SENDING_START = {"Sending to ", "Đang gửi tới "};
    /**
     * sendingPrefix() returns "Receiving " / "Đang nhận ", while sendingStart() returns "Sending
     * to " / "Đang gửi tới "; choose between them by this returned text. Both end with a space so
     * a name can follow.
     */
    public static String sendingStart() { return pick(SENDING_START); }
    private static final String[] SENDING_TO = {": ", ": "};
    /**
     * Both slots hold the same ": ", so the result does not depend on the language.
     */
    public static String sendingTo() { return pick(SENDING_TO); }
    private static final String[] UPLOAD_DONE = {"File sent to ", "Đã gửi tệp tới "};
    public static String uploadDone() { return pick(UPLOAD_DONE); }
    private static final String[] SEND_DONE = {"File received from ", "Đã nhận tệp từ "};
    /**
     * uploadDone() gives "File sent to " and sendDone() gives "File received from ", each with a
     * trailing space for the peer's id: "File received from friend1".
     */
    public static String sendDone() { return pick(SEND_DONE); }
    private static final String[] UPLOAD_FAILED_SUFFIX = {" cancelled sending the file.", " đã hủy gửi tệp."};
    public static String uploadFailedSuffix() { return pick(UPLOAD_FAILED_SUFFIX); }
    private static final String[] UPLOAD_FAILED_TEXT = {" stopped receiving the file.", " đã dừng nhận tệp."};
    public static String uploadFailedText() { return pick(UPLOAD_FAILED_TEXT); }
    private static final String[] UPLOAD_CANCELLED = {" declined the file.", " đã từ chối nhận tệp."};
    /**
     * These three texts start with a space so the peer's id comes first: "friend1" +
     * uploadCancelled() reads "friend1 declined the file.". uploadFailedSuffix() and
     * uploadFailedText() read "friend1 cancelled sending the file." and "friend1 stopped receiving
     * the file.".
     */
    public static String uploadCancelled() { return pick(UPLOAD_CANCELLED); }
    private static final String[] DOWNLOADING_PERCENT = {"Sending: ", "Đang gửi: "};
    public static String downloadingPercent() { return pick(DOWNLOADING_PERCENT); }
    private static final String[] UPLOADING_PERCENT = {"Receiving: ", "Đang nhận: "};
    /**
     * downloadingPercent() returns "Sending: " and uploadingPercent() returns "Receiving: ", each
     * ending with ": " for the value that follows. progressText() is a third form, "Uploading: ".
     */
    public static String uploadingPercent() { return pick(UPLOADING_PERCENT); }
    private static final String[] BUSY_PREFIX = {"A file transfer is in progress with ", "Đang truyền tệp với "};
    /**
     * SendChosenFileAction builds its busy alert as busyPrefix() + chat title + ". " + done().
     * With title friend1 that is "A file transfer is in progress with friend1. Done." in English
     * and "Đang truyền tệp với friend1. Đã xong." in Vietnamese.
     */
    public static String busyPrefix() { return pick(BUSY_PREFIX); }
    private static final String[] ALREADY_SENT_TEXT = {"This file has already been sent.", "Tệp này đã được gửi."};
    public static String alreadySentText() { return pick(ALREADY_SENT_TEXT); }
    private static final String[] PROGRESS_TEXT = {"Uploading: ", "Đang tải lên: "};
    public static String progressText() { return pick(PROGRESS_TEXT); }
    private static final String[] RECEIVE_PROMPT = {"Send to ", "Gửi cho "};
    public static String receivePrompt() { return pick(RECEIVE_PROMPT); }
    private static final String[] RECEIVE_FILE_PROMPT = {"Send to ", "Gửi cho "};
    /**
     * receivePrompt and receiveFilePrompt read two pairs with the same literals, "Send to " and
     * "Gửi cho ", so they return one instance per language. The trailing space leaves room for an
     * id.
     */
    public static String receiveFilePrompt() { return pick(RECEIVE_FILE_PROMPT); }
    private static final String[] UNAVAILABLE_MESSAGE = {"Cannot send a file to ", "Không thể gửi tệp cho "};
    public static String unavailableMessage() { return pick(UNAVAILABLE_MESSAGE); }
    private static final String[] UNAVAILABLE_HINT = {"Please try again later.", "Vui lòng thử lại sau."};
    /**
     * unavailableMessage() ends with a space, ready for an id, while this hint is a complete
     * sentence with its own full stop.
     */
    public static String unavailableHint() { return pick(UNAVAILABLE_HINT); }
    private static final String[] SEND_FILE_TITLE = {"Choose a file", "Chọn tệp"};
    /**
     * In Vietnamese, sendFileTitle() and selectFileTitle() both read Chọn tệp and are one
     * instance. In English they differ (Choose a file, Select file).
     */
    public static String sendFileTitle() { return pick(SEND_FILE_TITLE); }
    private static final String[] SAVE_TO_FOLDER_TITLE = {"Save to folder", "Lưu vào thư mục"};
    public static String saveToFolderTitle() { return pick(SAVE_TO_FOLDER_TITLE); }
    private static final String[] SELECT_FOLDER = {"Select folder", "Chọn thư mục"};
    public static String selectFolder() { return pick(SELECT_FOLDER); }
    /**
     * selectFolder and selectFolderTitle are one pair under two names.
     */
    public static String selectFolderTitle() { return pick(SELECT_FOLDER); }
    private static final String[] FILE_NAME = {"File name", "Tên tệp"};
    public static String fileName() { return pick(FILE_NAME); }
    public static String fileNameTitle() { return pick(FILE_NAME); }
    /**
     * fileName, fileNameTitle and inputTitle all read FILE_NAME, so inputTitle() returns "File
     * name" / "Tên tệp" like the other two.
     */
    public static String inputTitle() { return pick(FILE_NAME); }
    private static final String[] INVALID_NAME_MESSAGE = {"The name is empty or contains characters that are not allowed.", "Tên để trống hoặc có ký tự không được phép."};
    public static String invalidNameMessage() { return pick(INVALID_NAME_MESSAGE); }
    private static final String[] INVALID_FILE_NAME = {"Invalid file name.", "Tên tệp không hợp lệ."};
    public static String invalidFileName() { return pick(INVALID_FILE_NAME); }
    private static final String[] FILE_ERROR_TEXT = {"This file cannot be sent.", "Không thể gửi tệp này."};
    public static String fileErrorText() { return pick(FILE_ERROR_TEXT); }
    private static final String[] CLASS_NOT_FOUND_TEXT = {"This phone does not support file access (JSR-75).", "Điện thoại này không hỗ trợ truy cập tệp (JSR-75)."};
    public static String classNotFoundText() { return pick(CLASS_NOT_FOUND_TEXT); }
    public static String fileApiMissing() { return pick(CLASS_NOT_FOUND_TEXT); }
    /**
     * Three names, one pair: classNotFoundText, fileApiMissing and fileApiUnsupported all return
     * the same sentence about missing JSR-75 file access.
     */
    public static String fileApiUnsupported() { return pick(CLASS_NOT_FOUND_TEXT); }
    private static final String[] PHOTO_FAILED_MESSAGE = {"Could not take the photo.", "Không chụp được ảnh."};
    public static String photoFailedMessage() { return pick(PHOTO_FAILED_MESSAGE); }
    private static final String[] CAMERA_ERROR = {"Camera error.", "Lỗi camera."};
    public static String cameraError() { return pick(CAMERA_ERROR); }

    // Camera and video recording
    private static final String[] START = {"Start", "Bắt đầu"};
    public static String start() { return pick(START); }
    private static final String[] STOP = {"Stop", "Dừng"};
    public static String stop() { return pick(STOP); }
    private static final String[] RECORD_VIDEO = {"Record video", "Quay video"};
    public static String recordVideo() { return pick(RECORD_VIDEO); }
    private static final String[] FORMAT = {"Format", "Định dạng"};
    public static String format() { return pick(FORMAT); }
    private static final String[] PREVIEW = {"Preview", "Xem trước"};
    public static String preview() { return pick(PREVIEW); }
    private static final String[] SAVE = {"Send", "Gửi"};
    /**
     * save() returns "Send" / "Gửi" and upload() returns "Save" / "Lưu". These are the same
     * instances as send() and saveLabel() respectively.
     */
    public static String save() { return pick(SAVE); }
    private static final String[] UPLOAD = {"Save", "Lưu"};
    public static String upload() { return pick(UPLOAD); }
    private static final String[] NO_RECORDING = {"Nothing has been recorded.", "Chưa có đoạn ghi hình nào."};
    public static String noRecording() { return pick(NO_RECORDING); }
    private static final String[] VOLUME = {"Volume", "Âm lượng"};
    public static String volume() { return pick(VOLUME); }

    // Game lobby and card tables (GameScreen)
    private static final String[] TITLE_FOR_MODE1 = {"Card room", "Phòng bài"};
    public static String titleForMode1() { return pick(TITLE_FOR_MODE1); }
    private static final String[] TITLE_FOR_MODE2 = {"Arrange cards", "Xếp bài"};
    public static String titleForMode2() { return pick(TITLE_FOR_MODE2); }
    private static final String[] TITLE_FOR_MODE3 = {"Card game", "Đánh bài"};
    public static String titleForMode3() { return pick(TITLE_FOR_MODE3); }
    private static final String[] TITLE_FOR_MODE5 = {"Board game", "Cờ"};
    public static String titleForMode5() { return pick(TITLE_FOR_MODE5); }
    private static final String[] TITLE_FOR_MODE8 = {"Card table", "Bàn bài"};
    /**
     * Titles exist for modes 1, 2, 3, 5 and 8, while SendStakeTask and SendTableChatTask branch on
     * GameScreen.screenMode values 1, 2, 3 and 5. titleForMode8's English "Card table" equals
     * tableTitle()'s; their Vietnamese entries differ (Bàn bài, Bàn chơi).
     */
    public static String titleForMode8() { return pick(TITLE_FOR_MODE8); }
    private static final String[] FIRST_LABEL = {"Restart", "Khởi động lại"};
    public static String firstLabel() { return pick(FIRST_LABEL); }
    private static final String[] SECOND_LABEL = {"Lobby", "Sảnh chờ"};
    public static String secondLabel() { return pick(SECOND_LABEL); }
    private static final String[] THIRD_LABEL = {"Refresh", "Làm mới"};
    /**
     * thirdLabel and getRestartLabel hold the same literals, "Refresh" and "Làm mới", so they give
     * one instance per language. firstLabel is the getter that reads "Restart".
     */
    public static String thirdLabel() { return pick(THIRD_LABEL); }
    private static final String[] KICK_LABEL = {"Kick", "Mời ra"};
    public static String kickLabel() { return pick(KICK_LABEL); }
    private static final String[] SET_BET_LABEL = {"Set bet", "Đặt cược"};
    public static String setBetLabel() { return pick(SET_BET_LABEL); }
    private static final String[] OWNER_ACTION_LABEL = {"Start", "Bắt đầu"};
    public static String ownerActionLabel() { return pick(OWNER_ACTION_LABEL); }
    private static final String[] PLAYER_ACTION_LABEL = {"Ready", "Sẵn sàng"};
    /**
     * playerActionLabel, markedLabel, readyLabel, optionLabel and getExitLabel all return "Ready"
     * / "Sẵn sàng". The four pairs behind them hold equal literals, so all five give one instance
     * per language and == cannot tell them apart.
     */
    public static String playerActionLabel() { return pick(PLAYER_ACTION_LABEL); }
    private static final String[] RESULT_ACTION_LABEL = {"Pass", "Bỏ lượt"};
    public static String resultActionLabel() { return pick(RESULT_ACTION_LABEL); }
    private static final String[] FIND_LABEL = {"Play", "Đánh"};
    /**
     * resultActionLabel() returns "Pass" / "Bỏ lượt", and findLabel() returns "Play" / "Đánh".
     */
    public static String findLabel() { return pick(FIND_LABEL); }
    private static final String[] DONE_LABEL = {"Done", "Xong"};
    public static String doneLabel() { return pick(DONE_LABEL); }
    private static final String[] SCORES_HEADER = {"Scores:", "Điểm:"};
    public static String scoresHeader() { return pick(SCORES_HEADER); }
    private static final String[] LEAVE_LABEL = {"Leave", "Rời bàn"};
    /**
     * leaveLabel and getFlagLabel hold the same literals, "Leave" and "Rời bàn", and give one
     * instance per language.
     */
    public static String leaveLabel() { return pick(LEAVE_LABEL); }
    private static final String[] LEAVE_CONFIRM = {"Leave this table?", "Rời khỏi bàn chơi?"};
    public static String leaveConfirm() { return pick(LEAVE_CONFIRM); }
    private static final String[] QUIT_CONFIRM = {"Quit this game?", "Thoát khỏi ván chơi?"};
    public static String quitConfirm() { return pick(QUIT_CONFIRM); }
    private static final String[] OWNER_NAME = {"Owner", "Chủ phòng"};
    public static String ownerName() { return pick(OWNER_NAME); }
    private static final String[] OWNED_LABEL = {"Host", "Chủ phòng"};
    /**
     * ownerName ("Owner") and ownedLabel ("Host") share the Vietnamese Chủ phòng. ownedLabel also
     * shares the English Host with hostLabel, whose Vietnamese is Chủ bàn, so which getters are ==
     * depends on the language.
     */
    public static String ownedLabel() { return pick(OWNED_LABEL); }
    private static final String[] MARKED_LABEL = {"Ready", "Sẵn sàng"};
    public static String markedLabel() { return pick(MARKED_LABEL); }
    private static final String[] YOUR_TURN_HINT = {"Your turn!", "Đến lượt bạn!"};
    public static String yourTurnHint() { return pick(YOUR_TURN_HINT); }
    private static final String[] MAKE_MOVE_HINT = {"Make your move.", "Hãy ra bài."};
    public static String makeMoveHint() { return pick(MAKE_MOVE_HINT); }
    private static final String[] BET_LABEL = {"Bet ", "Cược "};
    public static String betLabel() { return pick(BET_LABEL); }
    private static final String[] AMOUNT_LABEL = {"Bet: ", "Cược: "};
    /**
     * betLabel ends with a space ("Bet ") and amountLabel with ": " ("Bet: "). Both expect an
     * amount right after, as in "Bet: 500".
     */
    public static String amountLabel() { return pick(AMOUNT_LABEL); }

    // Caro board
    private static final String[] DRAW_RESULT_TEXT = {"Draw!", "Hòa!"};
    public static String drawResultText() { return pick(DRAW_RESULT_TEXT); }
    private static final String[] WINS_SUFFIX = {" wins!", " thắng!"};
    /**
     * The text starts with a space so the winner goes first: "friend1 wins!" / "friend1 thắng!".
     */
    public static String winsSuffix() { return pick(WINS_SUFFIX); }
    private static final String[] EXTRA_PLAYERS_SUFFIX = {" watching", " người đang xem"};
    /**
     * The text starts with a space for a count before it: 3 gives "3 watching" and, in Vietnamese,
     * "3 người đang xem".
     */
    public static String extraPlayersSuffix() { return pick(EXTRA_PLAYERS_SUFFIX); }

    // Seat-based card table (TableScreen)
    private static final String[] TABLE_TITLE = {"Card table", "Bàn chơi"};
    public static String tableTitle() { return pick(TABLE_TITLE); }
    private static final String[] STAKE_LABEL = {"Stake ", "Mức cược "};
    /**
     * The trailing space leaves room for the amount: "Stake 500" / "Mức cược 500".
     */
    public static String stakeLabel() { return pick(STAKE_LABEL); }
    private static final String[] CHECK_LABEL = {"Check", "Xem"};
    public static String checkLabel() { return pick(CHECK_LABEL); }
    private static final String[] PICK_LABEL = {"Pick", "Chọn"};
    public static String pickLabel() { return pick(PICK_LABEL); }
    private static final String[] ALL_IN_LABEL = {"All in", "Tất tay"};
    public static String allInLabel() { return pick(ALL_IN_LABEL); }
    private static final String[] FOLD_LABEL = {"Fold", "Bỏ bài"};
    /**
     * allInLabel equals getAllInText ("All in", "Tất tay"), and foldLabel equals getFoldText
     * ("Fold", "Bỏ bài"). Each couple is one instance per language.
     */
    public static String foldLabel() { return pick(FOLD_LABEL); }
    private static final String[] CANCEL_PICK_LABEL = {"Cancel", "Hủy chọn"};
    public static String cancelPickLabel() { return pick(CANCEL_PICK_LABEL); }
    private static final String[] READY_LABEL = {"Ready", "Sẵn sàng"};
    public static String readyLabel() { return pick(READY_LABEL); }
    public static String optionLabel() { return pick(READY_LABEL); }
    private static final String[] NOT_READY_LABEL = {"Not ready", "Chưa sẵn sàng"};
    public static String notReadyLabel() { return pick(NOT_READY_LABEL); }
    private static final String[] HOST_LABEL = {"Host", "Chủ bàn"};
    public static String hostLabel() { return pick(HOST_LABEL); }
    private static final String[] REVEAL_LABEL = {"Flip", "Lật bài"};
    public static String revealLabel() { return pick(REVEAL_LABEL); }
    private static final String[] REVEAL_ALL_LABEL = {"Flip all", "Lật hết"};
    public static String revealAllLabel() { return pick(REVEAL_ALL_LABEL); }
    private static final String[] CONFIRM_PROMPT = {"Leave the table?", "Rời bàn chơi?"};
    /**
     * confirmPrompt asks "Leave the table?" and leaveConfirm asks "Leave this table?". Their texts
     * differ in both languages, so they are always separate instances.
     */
    public static String confirmPrompt() { return pick(CONFIRM_PROMPT); }

    // Poker room (RoomScreen)
    private static final String[] GET_ROOM_TEXT = {"Game room", "Phòng chơi"};
    public static String getRoomText() { return pick(GET_ROOM_TEXT); }
    private static final String[] GET_REFRESH_LABEL = {"Close", "Đóng"};
    public static String getRefreshLabel() { return pick(GET_REFRESH_LABEL); }
    private static final String[] GET_FLAG_LABEL = {"Leave", "Rời bàn"};
    public static String getFlagLabel() { return pick(GET_FLAG_LABEL); }
    private static final String[] GET_EXIT_LABEL = {"Ready", "Sẵn sàng"};
    public static String getExitLabel() { return pick(GET_EXIT_LABEL); }
    private static final String[] BUY_IN_LABEL = {"Buy in", "Mua chip"};
    public static String getBuyInLabel() { return pick(BUY_IN_LABEL); }
    /**
     * getBuyInLabel and getBuyInText read one pair, "Buy in" / "Mua chip".
     */
    public static String getBuyInText() { return pick(BUY_IN_LABEL); }
    private static final String[] CALL_TEXT = {"Call", "Theo"};
    public static String getCallText() { return pick(CALL_TEXT); }
    private static final String[] RAISE_TEXT = {"Raise", "Tố"};
    public static String getRaiseText() { return pick(RAISE_TEXT); }
    /**
     * getRaiseText and raiseText read one pair and return one instance.
     */
    public static String raiseText() { return pick(RAISE_TEXT); }
    private static final String[] ALL_IN_TEXT = {"All in", "Tất tay"};
    public static String getAllInText() { return pick(ALL_IN_TEXT); }
    private static final String[] GET_FOLD_TEXT = {"Fold", "Bỏ bài"};
    public static String getFoldText() { return pick(GET_FOLD_TEXT); }
    private static final String[] WINNER_TEXT = {"Winner", "Thắng"};
    public static String getWinnerText() { return pick(WINNER_TEXT); }
    private static final String[] GET_ACTION_TEXT1 = {"High card", "Mậu thầu"};
    /**
     * The nine getActionText getters run from the weakest standard poker hand (1, high card) to
     * the strongest (9, straight flush), in the usual ranking order. A rank number from 1 to 9
     * therefore maps to the getter with that digit.
     */
    public static String getActionText1() { return pick(GET_ACTION_TEXT1); }
    private static final String[] GET_ACTION_TEXT2 = {"One pair", "Một đôi"};
    public static String getActionText2() { return pick(GET_ACTION_TEXT2); }
    private static final String[] GET_ACTION_TEXT3 = {"Two pair", "Thú"};
    public static String getActionText3() { return pick(GET_ACTION_TEXT3); }
    private static final String[] GET_ACTION_TEXT4 = {"Three of a kind", "Sám cô"};
    public static String getActionText4() { return pick(GET_ACTION_TEXT4); }
    private static final String[] GET_ACTION_TEXT5 = {"Straight", "Sảnh"};
    public static String getActionText5() { return pick(GET_ACTION_TEXT5); }
    private static final String[] GET_ACTION_TEXT6 = {"Flush", "Thùng"};
    public static String getActionText6() { return pick(GET_ACTION_TEXT6); }
    private static final String[] GET_ACTION_TEXT7 = {"Full house", "Cù lũ"};
    public static String getActionText7() { return pick(GET_ACTION_TEXT7); }
    private static final String[] GET_ACTION_TEXT8 = {"Four of a kind", "Tứ quý"};
    public static String getActionText8() { return pick(GET_ACTION_TEXT8); }
    private static final String[] GET_ACTION_TEXT9 = {"Straight flush", "Thùng phá sảnh"};
    public static String getActionText9() { return pick(GET_ACTION_TEXT9); }
    private static final String[] GET_LEAVE_CONFIRM_TEXT = {"Stay at this table?", "Ở lại bàn chơi?"};
    /**
     * leaveConfirm() and confirmPrompt() ask about leaving, but this text asks "Stay at this
     * table?", so a yes answer here means staying.
     */
    public static String getLeaveConfirmText() { return pick(GET_LEAVE_CONFIRM_TEXT); }
    private static final String[] OUT_OF_RANGE_MESSAGE = {"Amount out of range ", "Số tiền ngoài giới hạn "};
    public static String outOfRangeMessage() { return pick(OUT_OF_RANGE_MESSAGE); }
    private static final String[] OVER_STAKE_MESSAGE = {"Not enough money ", "Không đủ tiền "};
    /**
     * outOfRangeMessage and overStakeMessage end with a space so an amount follows: "Not enough
     * money 500".
     */
    public static String overStakeMessage() { return pick(OVER_STAKE_MESSAGE); }
    private static final String[] AMOUNT_SENT_MESSAGE = {"Amount sent: ", "Đã gửi số tiền: "};
    public static String amountSentMessage() { return pick(AMOUNT_SENT_MESSAGE); }
    private static final String[] BELOW_MINIMUM_MESSAGE = {"The minimum is ", "Mức tối thiểu là "};
    public static String belowMinimumMessage() { return pick(BELOW_MINIMUM_MESSAGE); }
    private static final String[] ABOVE_MAXIMUM_MESSAGE = {"The maximum is ", "Mức tối đa là "};
    /**
     * SendRaiseAction appends the call amount to belowMinimumMessage() and the chip count to
     * aboveMaximumMessage(). With a call amount of 200 and 5000 chips, it shows "The minimum is
     * 200" or "The maximum is 5000".
     */
    public static String aboveMaximumMessage() { return pick(ABOVE_MAXIMUM_MESSAGE); }

    // Table list (PokerTablesScreen)
    private static final String[] GET_TITLE = {"Tables", "Danh sách bàn"};
    /**
     * Strings.getTitle() returns this table list title. It is not the getTitle() that
     * SendResetSmsAction calls on App.openChat for an SMS number.
     */
    public static String getTitle() { return pick(GET_TITLE); }
    private static final String[] GET_SHOW_INPUT_LABEL = {"Set buy-in", "Đặt tiền vào bàn"};
    public static String getShowInputLabel() { return pick(GET_SHOW_INPUT_LABEL); }
    private static final String[] GET_RESTART_LABEL = {"Refresh", "Làm mới"};
    public static String getRestartLabel() { return pick(GET_RESTART_LABEL); }
    private static final String[] GET_RECORDS_LABEL = {"Records", "Thành tích"};
    public static String getRecordsLabel() { return pick(GET_RECORDS_LABEL); }
    private static final String[] GET_CONFIRM_LABEL = {"Join", "Vào bàn"};
    public static String getConfirmLabel() { return pick(GET_CONFIRM_LABEL); }
    private static final String[] GET_HINT_MESSAGE = {"Set your buy-in first (Menu > Set buy-in).", "Hãy đặt tiền vào bàn trước (Menu > Đặt tiền vào bàn)."};
    /**
     * The hint names the menu entry by its text, "Set buy-in" / "Đặt tiền vào bàn", which is
     * exactly what getShowInputLabel() returns. The two must be reworded together.
     */
    public static String getHintMessage() { return pick(GET_HINT_MESSAGE); }
    private static final String[] GET_WRONG_PREFIX = {"The amount must be in the range ", "Số tiền phải nằm trong khoảng "};
    /**
     * SetBuyInAction appends "(" + range + ")", where range is the row's minimum, "$ - ", the
     * formatted maximum and "$". With a minimum of 100, the English starts "The amount must be in
     * the range (100$ - ".
     */
    public static String getWrongPrefix() { return pick(GET_WRONG_PREFIX); }
    private static final String[] GET_CORRECT_PREFIX = {"Buy-in set to ", "Đã đặt tiền vào bàn: "};
    /**
     * SetBuyInAction appends the stored buy-in: 500 gives "Buy-in set to 500" / "Đã đặt tiền vào
     * bàn: 500".
     */
    public static String getCorrectPrefix() { return pick(GET_CORRECT_PREFIX); }
    private static final String[] GET_HEADER_LEFT = {"Table", "Bàn"};
    public static String getHeaderLeft() { return pick(GET_HEADER_LEFT); }
    private static final String[] GET_HEADER_MID = {"Blinds", "Cược"};
    public static String getHeaderMid() { return pick(GET_HEADER_MID); }
    private static final String[] GET_HEADER_CENTER = {"Buy-in", "Mua vào"};
    public static String getHeaderCenter() { return pick(GET_HEADER_CENTER); }
    private static final String[] GET_HEADER_RIGHT = {"Players", "Người"};
    public static String getHeaderRight() { return pick(GET_HEADER_RIGHT); }

    // The connection
    private static final String[] CONNECTION_LOST = {"Connection lost.", "Mất kết nối."};
    public static String connectionLost() { return pick(CONNECTION_LOST); }
    private static final String[] ADD_REQUEST_TEXT = {" wants to add you as a friend.", " muốn kết bạn với bạn."};
    /**
     * The text starts with a space so the requester's id goes first: "friend1 wants to add you as
     * a friend."
     */
    public static String addRequestText() { return pick(ADD_REQUEST_TEXT); }
    private static final String[] ALLOW_LABEL = {"Allow", "Đồng ý"};
    public static String allowLabel() { return pick(ALLOW_LABEL); }
    private static final String[] DENY_LABEL = {"Deny", "Từ chối"};
    public static String denyLabel() { return pick(DENY_LABEL); }
    private static final String[] INVITE_TEXT = {" invites you to the group chat ", " mời bạn vào nhóm chat "};
    /**
     * The text has a space at both ends: an inviter's id goes before it and a group chat name
     * after it, as in "friend1 invites you to the group chat room1".
     */
    public static String inviteText() { return pick(INVITE_TEXT); }
    private static final String[] CONFERENCE_LABEL = {"Group chat", "Chat nhóm"};
    public static String conferenceLabel() { return pick(CONFERENCE_LABEL); }
    private static final String[] CARO_INVITE_TEXT = {" invites you to play Caro.", " mời bạn chơi Caro."};
    /**
     * caroInviteText, timeoutText and leftGameText also start with a space for a leading id, as in
     * "friend1 ran out of time."
     */
    public static String caroInviteText() { return pick(CARO_INVITE_TEXT); }
    private static final String[] TIMEOUT_TEXT = {" ran out of time.", " đã hết giờ."};
    public static String timeoutText() { return pick(TIMEOUT_TEXT); }
    private static final String[] LEFT_GAME_TEXT = {" left the game.", " đã rời ván chơi."};
    public static String leftGameText() { return pick(LEFT_GAME_TEXT); }
    private static final String[] DECLINED_TEXT = {"The invitation was declined.", "Lời mời đã bị từ chối."};
    /**
     * declinedText is a whole sentence with no place for a name.
     */
    public static String declinedText() { return pick(DECLINED_TEXT); }
    private static final String[] TAKE_PHOTO_LABEL = {"Take photo", "Chụp ảnh"};
    public static String takePhotoLabel() { return pick(TAKE_PHOTO_LABEL); }
    private static final String[] SEND_FILE_LABEL = {"Send file", "Gửi tệp"};
    public static String sendFileLabel() { return pick(SEND_FILE_LABEL); }
    private static final String[] DOWNLOAD_LABEL = {"Download", "Tải về"};
    public static String downloadLabel() { return pick(DOWNLOAD_LABEL); }
    private static final String[] ADD_BACK_TITLE = {"Add ", "Thêm "};
    /**
     * The text ends with a space so an id follows: "Add friend1" / "Thêm friend1".
     */
    public static String addBackTitle() { return pick(ADD_BACK_TITLE); }
}
