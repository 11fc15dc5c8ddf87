/*
 * Lists a teacher's students in a RecyclerView, each row showing name, school and photo. A status
 * of 1 shows the current-student actions, and any other status shows the pending actions. Remove
 * and cancel taps go to confirmation dialogs on the hosting TeacherStudentsFragment. Progress
 * opens TeacherStudentProgressActivity, and chat serializes a ChatDTO with Gson and opens
 * ChatActivity. The students list is kept by reference, and addStudents, clearStudents and
 * removeStudent change it and redraw.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentProgressActivity;
import com.selbevex.ma3ak.ui.fragment.TeacherStudentsFragment;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeacherStudentsAdapter extends
        RecyclerView.Adapter<
                TeacherStudentsAdapter.TeacherStudentsViewHolder> {

    /**
     * Hosts the remove and cancel dialogs, and starts the chat and progress screens.
     */
    TeacherStudentsFragment fragment;
    List<StudentTeacherDTO> students;
    /**
     * When true, the hosting activity is finished right after the chat screen starts.
     */
    private final boolean finishOnChat;

    public TeacherStudentsAdapter(TeacherStudentsFragment fragment,
                                  List<StudentTeacherDTO> students,
                                  boolean finishOnChat) {
        this.fragment = fragment;
        this.students = students;
        this.finishOnChat = finishOnChat;
    }

    /**
     * Copies teacher and student ids, names and photos into a ChatDTO and passes it as JSON under
     * "chat_dto", with "open_as_student" set to false. Any exception is swallowed, so the tap then
     * does nothing further. One example is getActivity() returning null once the fragment is
     * detached.
     */
    private void onChatClicked(StudentTeacherDTO student, View view) {
        try {
            ChatDTO chat = new ChatDTO();
            chat.setTeacherId(student.getTeacherId());
            chat.setTeacherName(student.getTeacherName());
            chat.setTeacherPhoto(student.getTeacherPhoto());
            chat.setStudentId(student.getStudentId());
            chat.setStudentName(student.getStudentName());
            chat.setStudentPhoto(student.getStudentPhoto());

            Intent intent = new Intent(fragment.getContext(), ChatActivity.class);
            intent.putExtra("chat_dto", new Gson().toJson(chat));
            intent.putExtra("open_as_student", false);

            fragment.startActivity(intent);
            if (finishOnChat)
                fragment.getActivity().finish();
        } catch (Exception e) {
        }
    }

    /**
     * Only asks the fragment to confirm, passing the position captured at bind time. Cancel below
     * works the same way.
     */
    private void onRemoveClicked(StudentTeacherDTO student, int position, View view) {
        fragment.showRemoveStudentDialog(student, position);
    }

    private void onCancelClicked(StudentTeacherDTO student, int position, View view) {
        fragment.showCancelInvitationDialog(student, position);
    }

    /**
     * Passes the student id and name under "student_id" and "studentName".
     */
    private void onProgressClicked(StudentTeacherDTO student, View view) {
        Intent intent = new Intent(fragment.getContext(), TeacherStudentProgressActivity.class);
        intent.putExtra("student_id", student.getStudentId());
        intent.putExtra("studentName", student.getStudentName());
        fragment.startActivity(intent);
    }

    /**
     * Matches on getId() rather than the student id. The position is trusted only if it is in
     * range and the id there matches; otherwise the first row with that id is removed. Any
     * exception ends in a full refresh, as does every removal.
     */
    public void removeStudent(StudentTeacherDTO student, int position) {
        try {
            if (position >= 0 && position < students.size() && students.get(position).getId() == student.getId()) {
                students.remove(position);
                // A full refresh rebinds every visible row, so their listeners capture the shifted
                // positions.
                notifyDataSetChanged();
            } else {
                for (int p = 0; p < students.size(); p++) {
                    if (student.getId() == students.get(p).getId()) {
                        students.remove(p);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    @Override
    public TeacherStudentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_student, parent, false);
        return new TeacherStudentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherStudentsViewHolder holder, int position) {
        try {
            StudentTeacherDTO student = students.get(position);
            if (student != null) {
                // Status 1 is an accepted student; anything else is a pending request
                if (student.getStatus() == 1) {
                    // Exactly one of the two action groups is visible per row.
                    holder.currentStudentActions.setVisibility(View.VISIBLE);
                    holder.pendingStudentActions.setVisibility(View.GONE);
                } else {
                    holder.currentStudentActions.setVisibility(View.GONE);
                    holder.pendingStudentActions.setVisibility(View.VISIBLE);
                }

                holder.studentName.setText(student.getStudentName());
                holder.studentSchool.setText(student.getStudentSchoolName());

                // All four listeners are replaced on every bind, so a recycled row never keeps
                // another student's handlers.
                holder.parentChat.setOnClickListener((view) -> onChatClicked(student, view));
                holder.removeBTN.setOnClickListener((view) -> onRemoveClicked(student, position, view));
                holder.cancelBTN.setOnClickListener((view) -> onCancelClicked(student, position, view));
                holder.progressBTN.setOnClickListener((view) -> onProgressClicked(student, view));

                // If loading fails, the default avatar is shown instead.
                RequestCreator request = Picasso.get().load("https://app-server.example/" + student.getStudentPhoto());
                request.error(R.drawable.img_default_user);
                request.into(holder.photoLoader);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list counts as zero rows.
            return students.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public class TeacherStudentsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.studentAvatar)
        CircleImageView studentAvatar;

        @BindView(R.id.studentName)
        TextView studentName;

        @BindView(R.id.studentSchool)
        TextView studentSchool;

        @BindView(R.id.studentGrade)
        TextView studentGrade;

        @BindView(R.id.removeBTN)
        TextView removeBTN;

        @BindView(R.id.progressBTN)
        TextView progressBTN;

        @BindView(R.id.currentStudentActions)
        LinearLayout currentStudentActions;

        @BindView(R.id.parentChat)
        LinearLayout parentChat;

        @BindView(R.id.cancelBTN)
        TextView cancelBTN;

        @BindView(R.id.pendingStudentActions)
        LinearLayout pendingStudentActions;
        
        ImageViewTarget photoLoader;

        public TeacherStudentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Built after binding because studentAvatar is null until ButterKnife sets it.
            photoLoader = new ImageViewTarget(studentAvatar, R.drawable.img_default_user);
        }

    }

    /**
     * Appends after the last row. With 3 rows and 2 new items, positions 3 and 4 are reported as
     * inserted, and then everything is refreshed. A null batch throws before the try.
     */
    public void addStudents(List<StudentTeacherDTO> item) {
        int itemSize = item.size();
        int position = students.size();
        if (itemSize > 0) {
            try {
                students.addAll(students.size(), item);
                notifyItemRangeInserted(position, itemSize);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the shared list and redraws all rows. Any exception is ignored.
     */
    public void clearStudents() {
        try {
            students.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

}
