/*
 * Declares the backend endpoints as Retrofit methods returning RxJava Observables; an
 * implementation comes from Retrofit.create, and each request runs only when its Observable is
 * subscribed. Arguments reach the server in four ways: GET queries from @Query, form fields from
 * @FieldMap maps, a body from @Body turned into bytes by the Retrofit instance's converter, and
 * multipart parts for uploaded files. The methods are independent of one another; their only
 * shared state is the Retrofit instance and its base URL. The last four methods all post to
 * api.php and differ only in body and result type.
 */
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

import io.reactivex.Observable;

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
 * Retrofit declarations of the backend calls. Each method's Observable type argument is the model the
 * response is parsed into. Relative paths resolve against the base URL of the Retrofit instance
 * that creates this interface. Query, field and part names are sent exactly as written, so keep
 * the mixed casing (phonenumber, PhoneNumber) for each endpoint.
 */
public interface ApiService {

	/**
	 * Plain GET with no query string, so the URL is just the base URL plus metadata.
	 */
	@GET("metadata")
	public Observable<MetaDataModel> getMetadata();

	
	/**
	 * Sends the number under the lower-case key phonenumber; verifyCustomer repeats that key and
	 * adds the code as vcode, and both parse into LoginModel.
	 */
	@GET("customers/Register")
	public Observable<LoginModel> registerCustomer(@Query("phonenumber") String customerPhoneNumber);

	@GET("customers/verify")
	public Observable<LoginModel> verifyCustomer(@Query("phonenumber") String customerPhoneNumber, @Query("vcode") String verificationCode);

	/**
	 * Carries three queries: the current number as phonenumber, the new one as NewPhoneNumber and
	 * the code as vcode; updatePhoneNumber below sends the first two without a code.
	 */
	@GET("customers/verifyNewNumber")
	public Observable<LoginModel> verifyNewNumber(@Query("phonenumber") String customerPhoneNumber, @Query("NewPhoneNumber") String newPhoneNumber, @Query("vcode") String verificationCode);
	
	@GET("customers/UpdatePhoneNumber")
	public Observable<LoginModel> updatePhoneNumber(@Query("phonenumber") String customerPhoneNumber, @Query("NewPhoneNumber") String newPhoneNumber);
	
	/**
	 * Here the key is PhoneNumber, capitalised, where the calls above use phonenumber.
	 */
	@GET("customers/getCustomerProfile")
	public Observable<LoginModel> getCustomerProfile(@Query("PhoneNumber") String phoneNumber);
		
	@GET("students/getGuestbooks")
	public Observable<List<BooksDTO>> getGuestbooks(@Query("gradeid") Long gradeId, @Query("SchoolTypeId") Long schoolTypeId);

	/**
	 * Same filters as getGuestbooks plus TermId, and any null one is dropped from the URL the same
	 * way.
	 */
	@GET("books/GetBooks")
	public Observable<List<BooksDTO>> getBooks(@Query("gradeid") Long gradeId, @Query("SchoolTypeId") Long schoolTypeId, @Query("TermId") Long termId);

	/**
	 * Shares its path with getBookDetails; this variant sends only bookid, while the next one adds
	 * customerId and IsForTeacher for the same endpoint.
	 */
	@GET("books/GetBookDetails")
	public Observable<BookDetailsDTO> getBookDetailsById(@Query("bookid") Long bookid);
	
	/**
	 * The boolean is a primitive, so it is always sent, as the text true or false; customerId, a
	 * Long, is dropped when null.
	 */
	@GET("books/GetBookDetails")
	public Observable<BookDetailsDTO> getBookDetails(@Query("bookid") Long bookid, @Query("customerId") Long customerId, @Query("IsForTeacher") boolean ITF);
	
	/**
	 * The ITF argument is sent under the query name IsForTeacher.
	 */
	@GET("lessons/GetLessonDetails")
	public Observable<List<LessonsDTO>> getLessonDetails(@Query("lessonId") Long lessonId, @Query("IsForTeacher") boolean ITF);

	/**
	 * Primitive long ids are always written into the query, so a 0 goes out as 0 rather than being
	 * left out.
	 */
	@GET("Transactions/BuyNewBook")
	public Observable<BuyResponseDTO> buyNewBook(@Query("bookid") long bookId, @Query("customerid") long customerId, @Query("IsForTeacher") boolean forTeacher);

	/**
	 * BarCode is a String and is omitted when null; teacherOrStudent goes out as a number under
	 * TeacherOrStudent, next to the IsForTeacher flag.
	 */
	@GET("BarCodeTransactions/BuyBookUsingBarCode")
	public Observable<BuyResponseDTO> buyBookUsingBarCode(@Query("bookid") long bookId, @Query("customerid") long customerId, @Query("TeacherOrStudent") long teacherOrStudent, @Query("IsForTeacher") boolean forTeacher, @Query("BarCode") String barCode);

	@GET("Transactions/BuyNewUnit")
	public Observable<BuyResponseDTO> buyNewUnit(@Query("unitId") long unitId , @Query("customerid") long customerId);
	
	/**
	 * The only key is pdfId, so a null value leaves the query string empty.
	 */
	@GET("books/getpoints")
	public Observable<List<BookAnnotationDTO>> getBookAnnotationPoints(@Query("pdfId") Long pdfId);
	
	@POST("customers/contactus")
	public Observable<ContactUsDTO> contactUs(@Body HashMap<String, Object> map);
	
	@GET("teachers/getteacherProfile")
	public Observable<TeacherModel> getTeacherProfile(@Query("teacherId") Long teacherId);  

	@GET("students/addBookToStudent")
	public Observable<StudentModel> addBookToStudent(@Query("studentId") Long studentId, @Query("bookId") Long bookId);
		
	@FormUrlEncoded
	@POST("students/addStudent")
	public Observable<StudentModel> addStudent(@FieldMap HashMap<String, Object> map);

	/**
	 * Form-encoded like addStudent, and the reply is parsed into the same StudentModel.
	 */
	@FormUrlEncoded
	@POST("students/editStudent")
	public Observable<StudentModel> editStudent(@FieldMap HashMap<String, Object> map);

	/**
	 * Both ids are primitive and always sent; the reply parses into ParentModel, not StudentModel.
	 */
	@GET("students/deleteStudent")
	public Observable<ParentModel> deleteStudent(@Query("ParentId") long parentId, @Query("studentId") long studentId);

	/**
	 * Adding and deleting a teacher book take the same two Long queries, and both parse the reply
	 * into TeacherModel.
	 */
	@GET("teachers/addBookToTeacher")
	public Observable<TeacherModel> addBookToTeacher(@Query("teacherId") Long teacherId, @Query("bookId") Long bookId);
	
	@GET("teachers/deleteTeacherBook")
	public Observable<TeacherModel> deleteTeacherBook(@Query("teacherId") Long teacherId, @Query("bookId") Long bookId);

	@GET("parents/getParentProfile")
	public Observable<ParentModel> getParentProfile(@Query("parentId") Long parentId);
	
	@FormUrlEncoded
	@POST("parents/addParent")
	public Observable<ParentModel> addParent(@FieldMap HashMap<String, Object> map);

	@FormUrlEncoded
	@POST("parents/editParent")
	public Observable<ParentModel> editParent(@FieldMap HashMap<String, Object> map);

        /**
         * Same keys as deleteStudent, ParentId and studentId, but a different path.
         */
        @GET("parents/SelectStudent")
	public Observable<ParentModel> selectStudent(@Query("ParentId") long parentId, @Query("studentId") long studentId);

	/**
	 * The path starts with Teachers, while editTeacher uses teachers; each is sent exactly as
	 * spelled.
	 */
	@FormUrlEncoded
	@POST("Teachers/addTeacher")
	public Observable<TeacherModel> addTeacher(@FieldMap HashMap<String, Object> map);

	/**
	 * The reply body must parse into a single Boolean value.
	 */
	@FormUrlEncoded
	@POST("Teachers/IsTeacherAllowedToAddExam")
	public Observable<Boolean> isTeacherAllowedToAddExam(@FieldMap Map<String, Object> pams);

	/**
	 * Sends the whole TeacherModel as the body rather than form fields; the reply parses into a
	 * Boolean.
	 */
	@POST("Teachers/editTeacherBio")
	public Observable<Boolean> editTeacherBio(@Body TeacherModel teacher);

	@FormUrlEncoded
	@POST("teachers/editTeacher")
	public Observable<TeacherModel> editTeacher(@FieldMap HashMap<String, Object> map);

	/**
	 * Paged by Page; the search text is a String and is dropped when null, while TeacherId and
	 * ExamType, both primitives, are always sent.
	 */
	@GET("Exam/getExamsForTeacher")
	public Observable<List<ExamDTO>> getExamsForTeacher(@Query("ExamOrMaterialOrGradName") String examOrMaterialOrGradName, @Query("TeacherId") long teacherId, @Query("Page") int page, @Query("ExamType") long examType);
	
	/**
	 * Takes an AddStudentDTO body and parses the reply into one Integer.
	 */
	@POST("Exam/AddStudentsToExam")
	public Observable<Integer> addStudentsToExam(@Body AddStudentDTO dto);

	@FormUrlEncoded
	@POST("Exam/RemoveStudentFromExam")
	public Observable<GeneralResponceDTO> removeStudentFromExam(@FieldMap Map<String, Object> pams);

	/**
	 * Adding and deleting an exam both post the whole ExamDTO; deleteExam replies with
	 * GeneralResponceDTO instead of AddExamResponseDTO.
	 */
	@POST("Exam/AddExam")
	public Observable<AddExamResponseDTO> addExam(@Body ExamDTO examDTO);

	@POST("Exam/DeleteExam")
	public Observable<GeneralResponceDTO> deleteExam(@Body ExamDTO examDTO);

	/**
	 * Scoped by both StudentId and TeacherId, while the next call takes only StudentId; both page
	 * through results with Page.
	 */
	@GET("Exam/getStudentExamsForTeacher")
	public Observable<List<ExamsViewModelDTO>> getStudentExamsForTeacher(@Query("StudentId") long studentId, @Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("Exam/getStudentExamsForStudentOrParent")
	public Observable<List<ExamsViewModelDTO>> getStudentExamsForStudentOrParent(@Query("StudentId") long studentId, @Query("Page") int page);

	/**
	 * Posts the ExamsViewModelDTO itself; saveStudentCreatedExamSolution below posts the same type
	 * to its own path.
	 */
	@POST("Exam/SaveExamResult")
	public Observable<GeneralResponceDTO> saveExamResult(@Body ExamsViewModelDTO examsViewModelDTO);

	@GET("Exam/getStudentsScoresByExam")
	public Observable<List<ExamsViewModelDTO>> getStudentsScoresByExam(@Query("ExamId") long examId, @Query("TeacherId") long teacherId, @Query("Page") int page);

	/**
	 * Paged list by StudentId; adding a student-made exam sends StudentCreatedExamDTO and replies
	 * with AddExamResponseDTO, like addExam.
	 */
	@GET("StudentCreatedExam/GetStudentCreatedExams")
	public Observable<List<ExamsViewModelDTO>> getStudentCreatedExams(@Query("StudentId") long studentId, @Query("Page") int page);

	@POST("StudentCreatedExam/AddStudentCreatedExams")
	public Observable<AddExamResponseDTO> addStudentCreatedExams(@Body StudentCreatedExamDTO studentCreatedExamDTO);

	@POST("StudentCreatedExam/SaveStudentCreatedExamSolution")
	public Observable<GeneralResponceDTO> saveStudentCreatedExamSolution(@Body ExamsViewModelDTO examsViewModelDTO);
	
	/**
	 * A search sent as a form POST rather than a GET with queries, though its reply is the same
	 * list type as searchStudents.
	 */
	@FormUrlEncoded
	@POST("students/SearchMyStudentsToAddExam")
	public Observable<List<StudentSearchDTO>> searchMyStudentsToAddExam(@FieldMap HashMap<String, Object> map);

	/**
	 * The reply is typed only as Object, so callers get no model class back.
	 */
	@FormUrlEncoded
	@POST("customers/AddToken")
	public Observable<Object> addCustomerToken(@FieldMap Map<String, Object> pams);

	/**
	 * customerid is a Long and is dropped when null.
	 */
	@GET("Notifications/GetNotifications")
	public Observable<List<NotificationDTO>> getNotifications(@Query("customerid") Long customerId);

	/**
	 * LastMessageId is a nullable Long; when it is null it is left out, so the request carries
	 * only TeacherId and StudentId.
	 */
	@GET("Chat/GetChatWithPartnerFromId")
	public Observable<List<ChatDTO>> getChatWithPartnerFromId(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("LastMessageId") Long LastMessageId);

	/**
	 * Same two ids as the previous call, but the cursor key here is MessageId, not LastMessageId.
	 */
	@GET("Chat/GetChatWithPartner")
	public Observable<List<ChatDTO>> getChatWithPartner(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("MessageId") Long MessageId);

	/**
	 * The teacher and student chat lists each take one id plus Page.
	 */
	@GET("Chat/GetAllChatForTeacher")
	public Observable<List<ChatDTO>> getAllChatForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("Chat/GetAllChatForStudent")
	public Observable<List<ChatDTO>> getAllChatForStudent(@Query("StudentId") long studentId, @Query("Page") int page);

	/**
	 * Removing a message posts the whole ChatDTO; sendChatTextMessage posts the same type and gets
	 * a ChatDTO back.
	 */
	@POST("Chat/RemoveMessage")
	public Observable<GeneralResponceDTO> removeMessage(@Body ChatDTO chatDTO);

	@POST("Chat/SendChatTextMessage")
	public Observable<ChatDTO> sendChatTextMessage(@Body ChatDTO chatDTO);

	@GET("Transactions/GetCustomerTransactions")
	public Observable<List<HistoryDTO>> getCustomerTransactions(@Query("customerid") Long customerId);

	@Multipart
	@POST("Chat/SendFileMessage")
	public Observable<ChatDTO> sendFileMessage(@Part MultipartBody.Part img, @Part("TeacherId") RequestBody teacherId, @Part("StudentId") RequestBody studentId, @Part("IsSentByTeacher") RequestBody IsSentByTeacher);
	
	/**
	 * Posts to the same path as sendFileMessage, with one extra part, VoiceDuration.
	 */
	@Multipart
	@POST("Chat/SendFileMessage")
	public Observable<ChatDTO> sendVoiceMessage(@Part MultipartBody.Part file, @Part("TeacherId") RequestBody teacherId, @Part("StudentId") RequestBody studentId, @Part("IsSentByTeacher") RequestBody IsSentByTeacher,@Part("VoiceDuration") RequestBody voiceLength);
	
	/**
	 * No arguments; the reply parses into ApplicationTokensDTO, the same type
	 * startBroadcastingVideo returns.
	 */
	@GET("SocialChannel/GetYoutubeToken")
	public Observable<ApplicationTokensDTO> getYoutubeToken();

	@FormUrlEncoded
	@POST("SocialChannel/AddYoutubeToken")
	public Observable<Boolean> addYoutubeToken(@FieldMap Map<String, Object> pams);

	/**
	 * Form POST built from the caller's map; the reply is a single Boolean.
	 */
	@FormUrlEncoded
	@POST("SocialChannel/AddStudentToContent")
	public Observable<Boolean> addStudentToContent(@FieldMap Map<String, Object> pams);

	/**
	 * ContentTypeId is a nullable Long and is omitted when null; the media variant below takes the
	 * same queries.
	 */
	@GET("SocialChannel/GetDocumentContentForTeacher")
	public Observable<List<TeacherChannelContentDTO>> getDocumentContentForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	@GET("SocialChannel/GetMediaContentForTeacher")
	public Observable<List<TeacherChannelContentDTO>> getMediaContentForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	/**
	 * The body is AddStudentsToContentViewModelDTO, and the reply is a single Integer.
	 */
	@POST("SocialChannel/AddBulkStudentsToContent")
	public Observable<Integer> addBulkStudentsToContent(@Body AddStudentsToContentViewModelDTO addStudentsToContentViewModelDTO);

	@GET("SocialChannel/UpdateContentDate")
	public Observable<Boolean> updateContentDate(@Query("ContentId") long contentId);

	/**
	 * StudentName and GradeId are dropped when null, so passing both as null filters only by
	 * ContentId and TeacherId; the NotAdded variant below uses the same five keys.
	 */
	@GET("SocialChannel/GetStudentsAddedToContent")
	public Observable<List<StudentChannelContentDTO>> getStudentsAddedToContent(@Query("ContentId") long contentId, @Query("TeacherId") long teacherId, @Query("StudentName") String studentName, @Query("Page") int page, @Query("GradeId") Long gradeId);

	@GET("SocialChannel/GetStudentsNotAddedToContent")
	public Observable<List<StudentChannelContentDTO>> getStudentsNotAddedToContent(@Query("ContentId") long contentId, @Query("TeacherId") long teacherId, @Query("StudentName") String studentName, @Query("Page") int page, @Query("GradeId") Long gradeId);

	/**
	 * The file goes in the unnamed part and the other four values go as named text parts, each a
	 * RequestBody the caller builds.
	 */
	@Multipart
	@POST("SocialChannel/SaveFileToChannel")
	public Observable<TeacherChannelContentDTO> saveFileToChannel(@Part MultipartBody.Part file,
														   @Part("TeacherId") RequestBody TeacherId,
														   @Part("IsPrivate") RequestBody IsPrivate,
														   @Part("TeacherChanelContentTypeId") RequestBody TeacherChanelContentTypeId,
														   @Part("FileName") RequestBody fileName);

	/**
	 * Still multipart, but with no file part: it sends an Id part in its place, and the other four
	 * parts match saveFileToChannel.
	 */
	@Multipart
	@POST("SocialChannel/UpdateFileToChannel")
	public Observable<TeacherChannelContentDTO> updateFileToChannel(@Part("Id") RequestBody id,
															 @Part("TeacherId") RequestBody TeacherId,
															 @Part("IsPrivate") RequestBody IsPrivate,
															 @Part("TeacherChanelContentTypeId") RequestBody TeacherChanelContentTypeId,
															 @Part("FileName") RequestBody fileName);

	/**
	 * Adding and removing channel content both post a TeacherChannelContentDTO body; removal
	 * replies with a Boolean.
	 */
	@POST("SocialChannel/AddBroadCastedContentToChannel")
	public Observable<TeacherChannelContentDTO> addBroadcastedContentToChannel(@Body TeacherChannelContentDTO teacherChannelContentDTO);

	@POST("SocialChannel/RemoveChannelContent")
	public Observable<Boolean> removeChannelContent(@Body TeacherChannelContentDTO teacherChannelContentDTO);

	@GET("SocialChannel/GetBroadCastedContentForTeacher")
	public Observable<List<TeacherChannelContentDTO>> getBroadcastedContentForTeacher(@Query("TeacherId") long teacherId, @Query("Page") int page);

	/**
	 * Takes TeacherId before StudentId, plus Page and an optional ContentTypeId that is dropped
	 * when null.
	 */
	@GET("SocialChannel/GetDocumentContentForStudent")
	public Observable<List<TeacherChannelContentDTO>> getDocumentContentForStudent(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	@GET("SocialChannel/GetMediaContentForStudent")
	public Observable<List<TeacherChannelContentDTO>> getMediaContentForStudent(@Query("TeacherId") long teacherId, @Query("StudentId") long studentId, @Query("Page") int page, @Query("ContentTypeId") Long ContentTypeId);

	/**
	 * Here StudentId comes first and TeacherId second, the reverse of the document and media calls
	 * above; both are long, so swapped arguments still compile.
	 */
	@GET("SocialChannel/GetBroadCastedContentForStudent")
	public Observable<List<TeacherChannelContentDTO>> getBroadcastedContentForStudent(@Query("StudentId") long studentId, @Query("TeacherId") long teacherId, @Query("Page") int page);

	@FormUrlEncoded
	@POST("SocialChannel/RemoveStudentFromContent")
	public Observable<Boolean> removeStudentFromContent(@FieldMap Map<String, Object> pams);

	/**
	 * Posts a ProgressPostDTO, and the reply is typed only as Object.
	 */
	@POST("Progress/OpenContent")
	public Observable<Object> openContent(@Body ProgressPostDTO progressPostDTO);

	/**
	 * The method name differs from the path getStudentProgressDetailsByBookID; only the path
	 * reaches the server.
	 */
	@GET("Progress/getStudentProgressDetailsByBookID")
	public Observable<List<ContentProgressDTO>> getContentProgress(@Query("BookId") long bookId, @Query("StudentId") long studentId, @Query("Page") int page);

	@POST("SocialChannel/StartBroadcastingVideo")
	public Observable<ApplicationTokensDTO> startBroadcastingVideo(@Body TeacherChannelContentDTO teacherChannelContentDTO);

	/**
	 * The path segment SaveContentExerciseSoluton is sent as written, not as the method name
	 * spells it; the reply parses into a Long.
	 */
	@POST("Progress/SaveContentExerciseSoluton")
	public Observable<Long> saveContentExerciseSolution(@Body StudentContentExerciseSolutionDTO studentContentExerciseSolutionDTO);
	
	@GET("Progress/getStudentProgressDetailsForExcercise")
	public Observable<List<StudentContentExerciseSolutionDTO>> getStudentProgressDetailsForExercise(@Query("BookId") long bookId, @Query("StudentId") long studentId, @Query("Page") int page);
	
	@GET("Progress/getStudentProgress")
	public Observable<List<StudentProgressDTO>> getStudentProgress(@Query("StudentId") long StudentId, @Query("Page") int page);

	/**
	 * Paged list by TeacherId; getMyTeachers adds an int Status, which is always sent, even when
	 * it is 0.
	 */
	@GET("invitations/GetMyCurrentAndPendingStudents")
	public Observable<List<StudentTeacherDTO>> getMyCurrentAndPendingStudents(@Query("TeacherId") long teacherId, @Query("Page") int page);

	@GET("invitations/GetMyTeachers")
	public Observable<List<StudentTeacherDTO>> getMyTeachers(@Query("StudentId") long StudentId, @Query("Status") int status, @Query("Page") int page);

	/**
	 * The invitation calls from here on are form POSTs built from the caller's map, and each
	 * replies with GeneralResponceDTO except the barcode search, which parses into
	 * SearchStudentUsingBarCodeDTO.
	 */
	@FormUrlEncoded
	@POST("invitations/invite")
	public Observable<GeneralResponceDTO> inviteStudent(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/DeleteInvitation")
	public Observable<GeneralResponceDTO> deleteInvitation(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/DeleteInvitationByStudentId")
	public Observable<GeneralResponceDTO> deleteInvitationByStudentId(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/AcceptInvitation")
	public Observable<GeneralResponceDTO> acceptInvitation(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/RejectInvitation")
	public Observable<GeneralResponceDTO> rejectInvitation(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("invitations/SearchForStudentUsingBarCode")
	public Observable<SearchStudentUsingBarCodeDTO> searchStudentUsingBarCode(@FieldMap Map<String, Object> pams);

	/**
	 * Name, Mobile and GradeId are dropped when null; TeacherId and Page are always sent.
	 */
	@GET("students/searchStudents")
	public Observable<List<StudentSearchDTO>> searchStudents(@Query("Name") String Name, @Query("TeacherId") long teacherId, @Query("Mobile") String mobile, @Query("GradeId") Long gradeId, @Query("Page") int page);
	
	/**
	 * Both barcode additions are form POSTs; the student one parses into AddAndBuyStudentBookDTO
	 * and the teacher one into AddAndBuyTeacherBookDTO.
	 */
	@FormUrlEncoded
	@POST("BarCodeTransactions/AddBookToStudentByCode")
	public Observable<AddAndBuyStudentBookDTO> addBookToStudentByCode(@FieldMap Map<String, Object> pams);

	@FormUrlEncoded
	@POST("BarCodeTransactions/AddBookToTeacherByCode")
	public Observable<AddAndBuyTeacherBookDTO> addTeacherBookByCode(@FieldMap Map<String, Object> pams);

	/**
	 * Form POST built from the map; the reply parses into WalletDTO.
	 */
	@FormUrlEncoded
	@POST("Transactions/AddPayment")
	public Observable<WalletDTO> addPayment(@FieldMap HashMap<String, Object> map);
	
	/**
	 * These four methods post to the same relative path, api.php, so only the request body tells
	 * the operations apart; each reply is parsed into the type its method declares.
	 */
	@POST("api.php")
	public Observable<SaveExamResultDTO> buildExamOrExercise(@Body BuildExamOrExcerciseRequestBody body);
	
	@POST("api.php")
	public Observable<QuestionTypeResultDTO> getQuestionTypes(@Body QuestionTypsRequestBody body);
	
	/**
	 * Takes a raw Gson JsonObject as the body, so the caller builds the payload field by field
	 * instead of through a request class.
	 */
	@POST("api.php")
	public Observable<SaveExamResultDTO> submitExamResult(@Body JsonObject body);
	
	/**
	 * Posts a MetaDataRequestBody and parses Ma3akMetaDataDTO, a different result type from
	 * getMetadata at the top.
	 */
	@POST("api.php")
	public Observable<Ma3akMetaDataDTO> getMa3akMetaData(@Body MetaDataRequestBody body);
}
