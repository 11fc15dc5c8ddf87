package com.selbevex.ma3ak.api;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentCreatedExamDTO;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyStudentBookDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyTeacherBookDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddExamResponseDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddStudentDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddStudentsToContentViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookAnnotationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookDetailsDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.BuyResponseDTO;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.ContactUsDTO;
import com.selbevex.ma3ak.mvp.model.dto.ContentProgressDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.HistoryDTO;
import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.mvp.model.dto.ProgressPostDTO;
import com.selbevex.ma3ak.mvp.model.dto.SearchStudentUsingBarCodeDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.WalletDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.BuildExamOrExcerciseRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Ma3akMetaDataDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.MetaDataRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeResultDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypsRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import g.b.l_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit declarations of the backend calls. Each method's l_2 type argument is the model the
 * response is parsed into. Relative paths resolve against the base URL of the Retrofit instance
 * that creates this interface. Query, field and part names are sent exactly as written, so keep
 * the mixed casing (phonenumber, PhoneNumber) for each endpoint.
 */
public interface ApiService {

	@GET("metadata")
	public l_2<MetaDataModel> getMetadata();

	
	@GET("customers/Register")
	public l_2<LoginModel> registerCustomer(@Query("phonenumber") String customerPhoneNumber);

	@GET("customers/verify")
	public l_2<LoginModel> verifyCustomer(@Query("phonenumber") String customerPhoneNumber, @Query("vcode") String verificationCode);

	@GET("customers/verifyNewNumber")
	public l_2<LoginModel> verifyNewNumber(@Query("phonenumber") String customerPhoneNumber, @Query("NewPhoneNumber") String newPhoneNumber, @Query("vcode") String verificationCode);
	
	@GET("customers/UpdatePhoneNumber")
	public l_2<LoginModel> updatePhoneNumber(@Query("phonenumber") String customerPhoneNumber, @Query("NewPhoneNumber") String newPhoneNumber);
	
	@GET("customers/getCustomerProfile")
	public l_2<LoginModel> getCustomerProfile(@Query("PhoneNumber") String phoneNumber);
		
	/**
	 * Boxed parameters such as Long may be null, and Retrofit then leaves that query parameter out
	 * of the URL. Primitive long, int and boolean values are always sent, so 0 or false reaches
	 * the server as a real value.
	 */
	@GET("students/getGuestbooks")
	public l_2<List<BooksDTO>> getGuestbooks(@Query("gradeid") Long gradeId, @Query("SchoolTypeId") Long schoolTypeId);

	@GET("books/GetBooks")
	public l_2<List<BooksDTO>> getBooks(@Query("gradeid") Long gradeId, @Query("SchoolTypeId") Long schoolTypeId, @Query("TermId") Long termId);

	/**
	 * Same endpoint as getBookDetails, but only bookid is sent. customerId and IsForTeacher are
	 * absent from the request, not defaulted.
	 */
	@GET("books/GetBookDetails")
	public l_2<BookDetailsDTO> getBookDetailsById(@Query("bookid") Long bookid);
	
	@GET("books/GetBookDetails")
	public l_2<BookDetailsDTO> getBookDetails(@Query("bookid") Long bookid, @Query("customerId") Long customerId, @Query("IsForTeacher") boolean ITF);
	
	@GET("lessons/GetLessonDetails")
	public l_2<List<LessonsDTO>> getLessonDetails(@Query("lessonId") Long lessonId, @Query("IsForTeacher") boolean ITF);

	@GET("Transactions/BuyNewBook")
	public l_2<BuyResponseDTO> buyNewBook(@Query("bookid") long bookId, @Query("customerid") long customerId, @Query("IsForTeacher") boolean forTeacher);

	@GET("BarCodeTransactions/BuyBookUsingBarCode")
	public l_2<BuyResponseDTO> buyBookUsingBarCode(@Query("bookid") long bookId, @Query("customerid") long customerId, @Query("TeacherOrStudent") long teacherOrStudent, @Query("IsForTeacher") boolean forTeacher, @Query("BarCode") String barCode);

	@GET("Transactions/BuyNewUnit")
	public l_2<BuyResponseDTO> buyNewUnit(@Query("unitId") long unitId , @Query("customerid") long customerId);
	
	@GET("books/getpoints")
	public l_2<List<BookAnnotationDTO>> getBookAnnotationPoints(@Query("pdfId") Long pdfId);
	
	@POST("customers/contactus")
	public l_2<ContactUsDTO> contactUs(@Body HashMap<String, Object> map);
	
	@GET("teachers/getteacherProfile")
	public l_2<TeacherModel> getTeacherProfile(@Query("teacherId") Long teacherId);  

	@GET("students/addBookToStudent")
	public l_2<StudentModel> addBookToStudent(@Query("studentId") Long studentId, @Query("bookId") Long bookId);
		
	/**
	 * Each map entry becomes one form field, with its value converted to a string. Retrofit throws
	 * before sending if the map holds a null key or value, so callers must leave such entries out
	 * rather than put null.
	 */
	@FormUrlEncoded
	@POST("students/addStudent")
	public l_2<StudentModel> addStudent(@FieldMap HashMap<String, Object> map);

	@FormUrlEncoded
	@POST("students/editStudent")
	public l_2<StudentModel> editStudent(@FieldMap HashMap<String, Object> map);

	@GET("students/deleteStudent")
	public l_2<ParentModel> deleteStudent(@Query("ParentId") long parentId, @Query("studentId") long studentId);

	@GET("teachers/addBookToTeacher")
	public l_2<TeacherModel> addBookToTeacher(@Query("teacherId") Long teacherId, @Query("bookId") Long bookId);
	
	@GET("teachers/deleteTeacherBook")
	public l_2<TeacherModel> deleteTeacherBook(@Query("teacherId") Long teacherId, @Query("bookId") Long bookId);

	@GET("parents/getParentProfile")
	public l_2<ParentModel> getParentProfile(@Query("parentId") Long parentId);
	
	@FormUrlEncoded
	@POST("parents/addParent")
	public l_2<ParentModel> addParent(@FieldMap HashMap<String, Object> map);

	@FormUrlEncoded
	@POST("parents/editParent")
	public l_2<ParentModel> editParent(@FieldMap HashMap<String, Object> map);

        @GET("parents/SelectStudent")
	public l_2<ParentModel> selectStudent(@Query("ParentId") long parentId, @Query("studentId") long studentId);

	@FormUrlEncoded
	@POST("Teachers/addTeacher")
	public l_2<TeacherModel> addTeacher(@FieldMap HashMap<String, Object> map);

	/**
	 * Declared with Map instead of HashMap, so any Map implementation is accepted; the encoding is
	 * the same.
	 */
	@FormUrlEncoded
	@POST("Teachers/IsTeacherAllowedToAddExam")
	public l_2<Boolean> isTeacherAllowedToAddExam(@FieldMap Map<String, Object> pams);

	@POST("Teachers/editTeacherBio")
	public l_2<Boolean> editTeacherBio(@Body TeacherModel teacher);

	@FormUrlEncoded
	@POST("teachers/editTeacher")
	public l_2<TeacherModel> editTeacher(@FieldMap HashMap<String, Object> map);

	/**
	 * ExamOrMaterialOrGradName is omitted when null. TeacherId, Page and ExamType are primitives
	 * and so are always present.
	 */
	@GET("Exam/getExamsForTeacher")
	public l_2<List<ExamDTO>> getExamsForTeacher(@Query("ExamOrMaterialOrGradName") String examOrMaterialOrGradName, @Query("TeacherId") long teacherId, @Query("Page") int page, @Query("ExamType") long examType);
	
	@POST("Exam/AddStudentsToExam")
	public l_2<Integer> addStudentsToExam(@Body AddStudentDTO dto);

	@FormUrlEncoded
	@POST("Exam/RemoveStudentFromExam")
	public l_2<GeneralResponceDTO> removeStudentFromExam(@FieldMap Map<String, Object> pams);

	@POST("Exam/AddExam")
	public l_2<AddExamResponseDTO> addExam(@Body ExamDTO examDTO);

	@POST("Exam/DeleteExam")
	public l_2<GeneralResponceDTO> deleteExam(@Body ExamDTO examDTO);

	@GET("Exam/getStudentExamsForTeacher")
	public l_2<List<ExamsViewModelDTO>> getStudentExamsForTeacher(@Query("StudentId") long studentId, @Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("Exam/getStudentExamsForStudentOrParent")
	public l_2<List<ExamsViewModelDTO>> getStudentExamsForStudentOrParent(@Query("StudentId") long studentId, @Query("Page") int page);

	@POST("Exam/SaveExamResult")
	public l_2<GeneralResponceDTO> saveExamResult(@Body ExamsViewModelDTO examsViewModelDTO);

	@GET("Exam/getStudentsScoresByExam")
	public l_2<List<ExamsViewModelDTO>> getStudentsScoresByExam(@Query("ExamId") long examId, @Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("StudentCreatedExam/GetStudentCreatedExams")
	public l_2<List<ExamsViewModelDTO>> getStudentCreatedExams(@Query("StudentId") long studentId, @Query("Page") int page);

	@POST("StudentCreatedExam/AddStudentCreatedExams")
	public l_2<AddExamResponseDTO> addStudentCreatedExams(@Body StudentCreatedExamDTO studentCreatedExamDTO);

	@POST("StudentCreatedExam/SaveStudentCreatedExamSolution")
	public l_2<GeneralResponceDTO> saveStudentCreatedExamSolution(@Body ExamsViewModelDTO examsViewModelDTO);
	
	@FormUrlEncoded
	@POST("students/SearchMyStudentsToAddExam")
	public l_2<List<StudentSearchDTO>> searchMyStudentsToAddExam(@FieldMap HashMap<String, Object> map);

	@FormUrlEncoded
	@POST("customers/AddToken")
	public l_2<Object> addCustomerToken(@FieldMap Map<String, Object> pams);

	@GET("Notifications/GetNotifications")
	public l_2<List<NotificationDTO>> getNotifications(@Query("customerid") Long customerId);

	/**
	 * LastMessageId here and MessageId below are boxed. Passing null omits them from the query,
	 * which is not the same as sending 0.
	 */
	@GET("Chat/GetChatWithPartnerFromId")
	public l_2<List<ChatDTO>> getChatWithPartnerFromId(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("LastMessageId") Long LastMessageId);

	@GET("Chat/GetChatWithPartner")
	public l_2<List<ChatDTO>> getChatWithPartner(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("MessageId") Long MessageId);

	@GET("Chat/GetAllChatForTeacher")
	public l_2<List<ChatDTO>> getAllChatForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("Chat/GetAllChatForStudent")
	public l_2<List<ChatDTO>> getAllChatForStudent(@Query("StudentId") long studentId, @Query("Page") int page);

	@POST("Chat/RemoveMessage")
	public l_2<GeneralResponceDTO> removeMessage(@Body ChatDTO chatDTO);

	@POST("Chat/SendChatTextMessage")
	public l_2<ChatDTO> sendChatTextMessage(@Body ChatDTO chatDTO);

	@GET("Transactions/GetCustomerTransactions")
	public l_2<List<HistoryDTO>> getCustomerTransactions(@Query("customerid") Long customerId);

	@Multipart
	@POST("Chat/SendFileMessage")
	public l_2<ChatDTO> sendFileMessage(@Part MultipartBody.Part img, @Part("TeacherId") RequestBody teacherId, @Part("StudentId") RequestBody studentId, @Part("IsSentByTeacher") RequestBody IsSentByTeacher);
	
	/**
	 * Posts to the same path as sendFileMessage. The only difference in the request is the extra
	 * VoiceDuration part.
	 */
	@Multipart
	@POST("Chat/SendFileMessage")
	public l_2<ChatDTO> sendVoiceMessage(@Part MultipartBody.Part file, @Part("TeacherId") RequestBody teacherId, @Part("StudentId") RequestBody studentId, @Part("IsSentByTeacher") RequestBody IsSentByTeacher,@Part("VoiceDuration") RequestBody voiceLength);
	
	@GET("SocialChannel/GetYoutubeToken")
	public l_2<ApplicationTokensDTO> getYoutubeToken();

	@FormUrlEncoded
	@POST("SocialChannel/AddYoutubeToken")
	public l_2<Boolean> addYoutubeToken(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("SocialChannel/AddStudentToContent")
	public l_2<Boolean> addStudentToContent(@FieldMap Map<String, Object> pams);

	/**
	 * ContentTypeId is nullable, and when it is null it is left out of the query entirely.
	 */
	@GET("SocialChannel/GetDocumentContentForTeacher")
	public l_2<List<TeacherChannelContentDTO>> getDocumentContentForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	@GET("SocialChannel/GetMediaContentForTeacher")
	public l_2<List<TeacherChannelContentDTO>> getMediaContentForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	@POST("SocialChannel/AddBulkStudentsToContent")
	public l_2<Integer> addBulkStudentsToContent(@Body AddStudentsToContentViewModelDTO addStudentsToContentViewModelDTO);

	@GET("SocialChannel/UpdateContentDate")
	public l_2<Boolean> updateContentDate(@Query("ContentId") long contentId);

	@GET("SocialChannel/GetStudentsAddedToContent")
	public l_2<List<StudentChannelContentDTO>> getStudentsAddedToContent(@Query("ContentId") long contentId, @Query("TeacherId") long teacherId, @Query("StudentName") String studentName, @Query("Page") int page, @Query("GradeId") Long gradeId);

	@GET("SocialChannel/GetStudentsNotAddedToContent")
	public l_2<List<StudentChannelContentDTO>> getStudentsNotAddedToContent(@Query("ContentId") long contentId, @Query("TeacherId") long teacherId, @Query("StudentName") String studentName, @Query("Page") int page, @Query("GradeId") Long gradeId);

	/**
	 * FileName is sent as its own part, separate from any filename carried inside the file part.
	 */
	@Multipart
	@POST("SocialChannel/SaveFileToChannel")
	public l_2<TeacherChannelContentDTO> saveFileToChannel(@Part MultipartBody.Part file,
														   @Part("TeacherId") RequestBody TeacherId,
														   @Part("IsPrivate") RequestBody IsPrivate,
														   @Part("TeacherChanelContentTypeId") RequestBody TeacherChanelContentTypeId,
														   @Part("FileName") RequestBody fileName);

	/**
	 * Multipart, but it carries no file part: only Id and the metadata fields are sent.
	 */
	@Multipart
	@POST("SocialChannel/UpdateFileToChannel")
	public l_2<TeacherChannelContentDTO> updateFileToChannel(@Part("Id") RequestBody id,
															 @Part("TeacherId") RequestBody TeacherId,
															 @Part("IsPrivate") RequestBody IsPrivate,
															 @Part("TeacherChanelContentTypeId") RequestBody TeacherChanelContentTypeId,
															 @Part("FileName") RequestBody fileName);

	@POST("SocialChannel/AddBroadCastedContentToChannel")
	public l_2<TeacherChannelContentDTO> addBroadcastedContentToChannel(@Body TeacherChannelContentDTO teacherChannelContentDTO);

	@POST("SocialChannel/RemoveChannelContent")
	public l_2<Boolean> removeChannelContent(@Body TeacherChannelContentDTO teacherChannelContentDTO);

	@GET("SocialChannel/GetBroadCastedContentForTeacher")
	public l_2<List<TeacherChannelContentDTO>> getBroadcastedContentForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("SocialChannel/GetDocumentContentForStudent")
	public l_2<List<TeacherChannelContentDTO>> getDocumentContentForStudent(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	@GET("SocialChannel/GetMediaContentForStudent")
	public l_2<List<TeacherChannelContentDTO>> getMediaContentForStudent(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	@GET("SocialChannel/GetBroadCastedContentForStudent")
	public l_2<List<TeacherChannelContentDTO>> getBroadcastedContentForStudent(@Query("StudentId") long studentId, @Query("TeacherId") long teacherId, @Query("Page") int page);

	@FormUrlEncoded
	@POST("SocialChannel/RemoveStudentFromContent")
	public l_2<Boolean> removeStudentFromContent(@FieldMap Map<String, Object> pams);

	/**
	 * The response is typed as Object, so it is parsed without a model and callers get no typed
	 * fields back.
	 */
	@POST("Progress/OpenContent")
	public l_2<Object> openContent(@Body ProgressPostDTO progressPostDTO);

	@GET("Progress/getStudentProgressDetailsByBookID")
	public l_2<List<ContentProgressDTO>> getContentProgress(@Query("BookId") long bookId, @Query("StudentId") long studentId, @Query("Page") int page);

	@POST("SocialChannel/StartBroadcastingVideo")
	public l_2<ApplicationTokensDTO> startBroadcastingVideo(@Body TeacherChannelContentDTO teacherChannelContentDTO);

	@POST("Progress/SaveContentExerciseSoluton")
	public l_2<Long> saveContentExerciseSolution(@Body StudentContentExerciseSolutionDTO studentContentExerciseSolutionDTO);
	
	@GET("Progress/getStudentProgressDetailsForExcercise")
	public l_2<List<StudentContentExerciseSolutionDTO>> getStudentProgressDetailsForExercise(@Query("BookId") long bookId, @Query("StudentId") long studentId, @Query("Page") int page);
	
	@GET("Progress/getStudentProgress")
	public l_2<List<StudentProgressDTO>> getStudentProgress(@Query("StudentId") long StudentId, @Query("Page") int page);

	@GET("invitations/GetMyCurrentAndPendingStudents")
	public l_2<List<StudentTeacherDTO>> getMyCurrentAndPendingStudents(@Query("TeacherId") long teacherId, @Query("Page") int page);

	/**
	 * Status is a primitive int and is always sent, so every call filters by some status value.
	 */
	@GET("invitations/GetMyTeachers")
	public l_2<List<StudentTeacherDTO>> getMyTeachers(@Query("StudentId") long StudentId, @Query("Status") int status, @Query("Page") int page);

	@FormUrlEncoded
	@POST("invitations/invite")
	public l_2<GeneralResponceDTO> inviteStudent(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/DeleteInvitation")
	public l_2<GeneralResponceDTO> deleteInvitation(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/DeleteInvitationByStudentId")
	public l_2<GeneralResponceDTO> deleteInvitationByStudentId(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/AcceptInvitation")
	public l_2<GeneralResponceDTO> acceptInvitation(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/RejectInvitation")
	public l_2<GeneralResponceDTO> rejectInvitation(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/SearchForStudentUsingBarCode")
	public l_2<SearchStudentUsingBarCodeDTO> searchStudentUsingBarCode(@FieldMap Map<String, Object> pams);

	/**
	 * Name, Mobile and GradeId are omitted when null. TeacherId and Page are always sent.
	 */
	@GET("students/searchStudents")
	public l_2<List<StudentSearchDTO>> searchStudents(@Query("Name") String Name, @Query("TeacherId") long teacherId, @Query("Mobile") String mobile, @Query("GradeId") Long gradeId, @Query("Page") int page);
	
	@FormUrlEncoded
	@POST("BarCodeTransactions/AddBookToStudentByCode")
	public l_2<AddAndBuyStudentBookDTO> addBookToStudentByCode(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("BarCodeTransactions/AddBookToTeacherByCode")
	public l_2<AddAndBuyTeacherBookDTO> addTeacherBookByCode(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("Transactions/AddPayment")
	public l_2<WalletDTO> addPayment(@FieldMap HashMap<String, Object> map);
	
	/**
	 * All four api.php calls post to one path. Only the body type tells the operations apart, and
	 * only the declared response type decides how the reply is parsed. A new operation here needs
	 * its own body class, not a new path.
	 */
	@POST("api.php")
	public l_2<SaveExamResultDTO> buildExamOrExercise(@Body BuildExamOrExcerciseRequestBody body);
	
	@POST("api.php")
	public l_2<QuestionTypeResultDTO> getQuestionTypes(@Body QuestionTypsRequestBody body);
	
	/**
	 * Takes a raw JsonObject, so the body's shape is not checked at compile time and must be built
	 * field by field to match the request.
	 */
	@POST("api.php")
	public l_2<SaveExamResultDTO> submitExamResult(@Body JsonObject body);
	
	@POST("api.php")
	public l_2<Ma3akMetaDataDTO> getMa3akMetaData(@Body MetaDataRequestBody body);
}
