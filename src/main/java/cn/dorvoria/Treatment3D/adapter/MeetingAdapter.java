/*
 * Lists MeetingBean entries in a RecyclerView, showing address, title, start time and a cover
 * image loaded through xUtils. The adapter's type switches the row between two modes. With
 * "credit", the row shows credit details and the button opens sign_url unchanged. With any other
 * type, the button's URL gets the user's uid and the meeting id appended, and its label and
 * enabled state follow the meeting's status and sign_in. A tap opens BrowserActivity for a result
 * when LoginPrefs reports a login, and otherwise asks the user to log in.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.BrowserActivity;
import cn.dorvoria.Treatment3D.bean.MeetingBean;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.LoginPrefs;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MeetingBean> meetings;
    private final Activity activity;
    /**
     * Compared with "credit" by calling equals on the literal, so a null type picks the check-in
     * mode and does not throw.
     */
    private final String type;
    private final ImageOptions imageOptions;

    public MeetingAdapter(final Activity activity, List<MeetingBean> meetings, String type) {
        this.activity = activity;
        this.meetings = meetings;
        this.type = type;
        // RGB_565 stores two bytes per pixel with no alpha. The loading drawable shows while an
        // image downloads and the failure drawable replaces one that cannot be loaded.
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false);
        return new MeetingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final MeetingViewHolder meetingViewHolder = (MeetingViewHolder) holder;
        final MeetingBean meeting = meetings.get(position);
        meetingViewHolder.locationView.setText(meeting.address);
        meetingViewHolder.titleView.setText(meeting.title);
        meetingViewHolder.timeView.setText(meeting.start_time);
        // A new listener replaces the one from the row's previous meeting on each bind, so a click
        // always uses the meeting captured here.
        meetingViewHolder.signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPrefs.isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, BrowserActivity.class);
                    // In check-in mode the URL is built as sign_url/uid/meeting_id, so a uid of 7
                    // and a meeting_id of 42 give sign_url + "/7/42".
                    intent.putExtra("url", "credit".equals(type) ? meeting.sign_url : meeting.sign_url + "/" + LoginPrefs.getUid() + "/" + meeting.meeting_id);
                    intent.putExtra("is_share", false);
                    intent.putExtra("title", meeting.title);
                    // Request code 103 lets the launching activity tell this result apart in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 103);
                } else {
                    AppUtils.showConfirmDialog(activity, "此功能需要登录,是否去登录?");
                }
            }
        });

        if ("credit".equals(type)) {
            meetingViewHolder.creditView.setVisibility(View.VISIBLE);
            meetingViewHolder.creditView.setText("学分: " + meeting.course_credit + "(" + meeting.credits_type + ")");
            meetingViewHolder.signButton.setText("报名参会");
        } else {
            meetingViewHolder.creditView.setVisibility(View.GONE);
            // Status "F" disables the button but keeps the check-in label ("点我签到", tap to check
            // in). Otherwise sign_in "T" shows "已签到" (checked in), disabled. Both status and
            // sign_in must be non-null in this mode, because equals is called on them.
            if (meeting.status.equals("F")) {
                meetingViewHolder.signButton.setEnabled(false);
                meetingViewHolder.signButton.setText("点我签到");
            } else {
                if (meeting.sign_in.equals("T")) {
                    meetingViewHolder.signButton.setEnabled(false);
                    meetingViewHolder.signButton.setText("已签到");
                } else {
                    // Enabled is set explicitly because a recycled holder may have been disabled
                    // while showing an earlier meeting.
                    meetingViewHolder.signButton.setEnabled(true);
                    meetingViewHolder.signButton.setText("点我签到");
                }
            }
        }
        // Binding the image on every bind makes a recycled row load this meeting's picture instead
        // of keeping the previous one.
        x.image().bind(meetingViewHolder.imageView, meeting.wechat_push_img, imageOptions);
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, creditView, locationView, signButton;
        private final ImageView imageView;

        public MeetingViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgView);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            creditView = view.findViewById(R.id.tv_credit);
            locationView = view.findViewById(R.id.tv_location);
            signButton = view.findViewById(R.id.but_post);
        }
    }
}
