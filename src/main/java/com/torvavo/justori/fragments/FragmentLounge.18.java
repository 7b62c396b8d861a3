package com.torvavo.justori.fragments;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.StoryDetailsActivity;
import com.torvavo.justori.VNote_Sent_Receive_Details;
import com.torvavo.justori.jalvevioSection.fragments.MyRequestAndQueryFragment;
import com.torvavo.justori.mkUtil.MKUtil;
import com.torvavo.justori.model.MenuListModel;
import com.torvavo.justori.model.NotificationModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FragmentLounge extends Fragment implements StoryFetchNotification {
	public View headerView;
	public View footerView;
	public LinearLayout contentLayout2;
	public LinearLayout headerLayout;
	public View rootView;
	public LinearLayout searchLayout2;
	public EditText searchInput;
	public View contentView;
	public TextView titleText;
	public TextView groupEdit;
	public TextView countText;
	public EditText messageEdit;
	public TextView titleText2;
	public TextView countTextView;
	public TextView infoText;
	public TextView categoryText;
	public TextView authorText;
	public TextView emptyMessageText;
	public ImageView menuIcon;
	public ImageView arrowIcon;
	public LinearLayout menuLayout;
	public ArrayList notification_array = new ArrayList<>();
	public ArrayList followingList;
	public final ArrayList cachedStoryList;

	public static class ViewHolder {
		public CircleImageView circleImage;
		public CircleImageView followerPhoto;
		public ImageView personImage;
		public ImageView extraImageView;
		public ImageView storyImage;
		public ImageView secondaryImage;
		public ImageView blockImage;
		public ImageButton playButton;
		public ImageButton moreButton;
		public LinearLayout contentLayout;
		public LinearLayout actionLayout;
		public LinearLayout actionLayout2;
		public LinearLayout followingIconLayout;
		public TextView notiText;
		public TextView dateView;
		public TextView countText;
		public TextView categoryView;
		public TextView storyTitle;
		public TextView followUnfollowText;
		public TextView authorName;
		public TextView storyCategory;
		public TextView infoText;
		public TextView categoryText;
		public TextView followingCount;
		public TextView titleText;
		public TextView followingText;
		public TextView followerName;
		public TextView followerEmail;
		public TextView shortName;
	}

	/**
	 * Adapter for the lounge notification list. Each row picks its text, avatar and thumbnail from
	 * the notification type, and the three click listeners route to a story, a profile or the
	 * voice-note screen. getItem returns null, so callers must read rows through
	 * notification_array.
	 */
	public class MynotificationAdp extends BaseAdapter {

		@Override
		public int getCount() {
			return notification_array.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflate and look up the child views only for a new row. A recycled row reuses the
			// holder stored in its tag, so every field below has to be set again for each
			// position.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.loung_noti_list_items, parent, false);
				holder = new ViewHolder();

				holder.extraImageView = convertView.findViewById(R.id.rimage);
				holder.contentLayout = convertView.findViewById(R.id.playlay);
				holder.notiText = convertView.findViewById(R.id.notitext);
				holder.dateView = convertView.findViewById(R.id.tm);
				holder.actionLayout = convertView.findViewById(R.id.date_view);
				holder.circleImage = convertView.findViewById(R.id.round_profile_img);
				holder.countText = convertView.findViewById(R.id.dt_lay_txt);
				holder.categoryView = convertView.findViewById(R.id.short_name);
				holder.actionLayout2 = convertView.findViewById(R.id.playll);
				// These two views are looked up but not kept in the holder, so nothing below
				// reaches them.
				TextView playVoiceNoteText = convertView.findViewById(R.id.play_voicenote);
				TextView replyVoiceNoteText = convertView.findViewById(R.id.reply_voicenote);
				holder.personImage = convertView.findViewById(R.id.persons_img);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The person flag is compared without regard to case. Any value other than
			// "individual" or "entity" leaves the icon as the recycled row had it. getPerson()
			// must not be null.
			if (((NotificationModel) notification_array.get(position)).getPerson().toLowerCase().equals("individual")) {
				holder.personImage.setVisibility(View.GONE);
			} else if (((NotificationModel) notification_array.get(position)).getPerson().toLowerCase().equals("entity")) {
				holder.personImage.setVisibility(View.VISIBLE);
			}

			// Reset every view that a branch below may turn on, because a recycled row keeps the
			// visibility left by whatever notification it showed last.
			holder.categoryView.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);

			NotificationModel obj = new NotificationModel();

			obj = (NotificationModel) notification_array.get(position);
			String notification_type = obj.getNotification_type();

			if (position == 0) {
				// The first row always shows a header. It holds the text before the first comma of
				// the post date, which is the day and month in the "dd MMM,yyyy" form parsed
				// below.
				String[] arrDate = (obj.getDate_post()).split(",");
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.countText.setText(arrDate[0]);
			} else {
				// The last row never takes a date header from this branch, because the check only
				// runs while another row follows this one; the first row is handled above.
				if (notification_array.size() != (position + 1)) {
					String[] arrDate2 = (obj.getDate_post()).split(",");
					// A row shows the date header only when its day part differs from the row
					// above, so the list must be sorted by date for each day to get one header.
					// Example: "12 Mar,2020 10:00:00" gives "12 Mar" before the comma, and a row
					// whose part before the comma is also "12 Mar" shows no header.
					String[] arrDate = ((NotificationModel) notification_array.get(position - 1)).getDate_post().split(",");
					if (arrDate2[0] == null || arrDate[0] == null) {

					} else {
						if (!(arrDate2[0]).equals(arrDate[0])) {
							holder.actionLayout.setVisibility(View.VISIBLE);
							holder.countText.setText(arrDate2[0]);
						}
					}
				}
			}

			holder.actionLayout2.setVisibility(View.GONE);

			if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_mention_comment)) {

				String sender_name = obj.getName();
				String description;
				// Wording depends on whose story it is: the current user's own story, another
				// narrator's story (named with "'s"), or the sender's own story when the sender
				// name matches the narrator.
				if ((obj.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_comment_mention) + " "
							+ getResources().getString(R.string.yourstory) + " " + obj.getStory_title();
				} else if (!sender_name.equals(obj.getNarrator())) {
					description = getResources().getString(R.string.nt_comment_mention) + " " + obj.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_comment_mention) + " "
							+ getResources().getString(R.string.own) + " "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					// The post date is read as "dd MMM,yyyy HH:mm:ss" in server time and shown in
					// local time. If parsing fails, the exception is only logged and the row keeps
					// the date text it had before it was recycled. The same block repeats in every
					// branch below.
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Avatar order: the full photo through Glide, then the thumbnail through Picasso,
				// and only when both are empty a coloured circle with the short name. The colour
				// filter is cleared on the photo paths so that a tint left by a recycled row does
				// not cover the image.
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					// Color.parseColor throws on a malformed or empty code, and outside the
					// user_review branch nothing here catches it, so the background and foreground
					// codes must be valid colour strings whenever both photo fields are empty.
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				// Story thumbnail order is the full image, then the thumbnail, then the default
				// image. If all three are empty, nothing is loaded and a recycled row keeps its
				// previous picture.
				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}

			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_share)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_shared) + " " + obj.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteModify)) {

				String description = getResources().getString(R.string.nt_voicenote_modify);
				String sender_name = obj.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				// Voice-note rows always show the fixed disk drawable instead of a story image.
				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteResend)) {

				String description = getResources().getString(R.string.nt_voicenote);
				String sender_name = obj.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)) {

				String description = getResources().getString(R.string.nt_voicenote_rply);
				String sender_name = obj.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}
				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteSend)) {
				String description = getResources().getString(R.string.nt_voicenote);
				String sender_name = obj.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_publish_story)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_publish) + " " + obj.getStory_title();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_random_story_push)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_random_story_push);
				String story_title = obj.getStory_title();

				// Promotional pushes use a separate formatter that also takes the story title
				// apart from the description.
				holder.notiText.setText(getBoldStringPromotional(sender_name, description, story_title));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_comment)) {
				String sender_name = obj.getName();

				String description;
				if ((obj.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_comment) + " "
							+ getResources().getString(R.string.yourstory) + " " + obj.getStory_title();
				} else if (!sender_name.equals(obj.getNarrator())) {
					description = getResources().getString(R.string.nt_comment) + " " + obj.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_comment) + " "
							+ getResources().getString(R.string.own) + " "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_follow)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_following);
				holder.notiText.setText(getBoldString(sender_name, description));

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Follow-type rows have no story, so the thumbnail is made INVISIBLE rather than
				// GONE, which keeps its space in the row layout.
				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_unfollow)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_unfollow);
				holder.notiText.setText(getBoldString(sender_name, description));
				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_rating)) {
				String sender_name = obj.getName();
				String description;

				if ((obj.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_rate) + " "
							+ getResources().getString(R.string.yourstory) + " " + obj.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_rate) + " " + obj.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					// The rating branch loads the full photo with Picasso instead of Glide, so it
					// gets no error drawable and no Glide disk-cache setting.
					Picasso.get().load((obj.getProfile_photo())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}

			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_share_story)) {
				String sender_name = obj.getName();
				String description;
				if ((obj.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_story_share) + " "
							+ getResources().getString(R.string.yourstory) + " " + obj.getStory_title();
				} else if (!(obj.getSender_id()).equals(obj.getNarrator_id())) {
					description = getResources().getString(R.string.nt_story_share) + " " + obj.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_story_share) + " "
							+ getResources().getString(R.string.own) + " "
							+ getResources().getString(R.string.story) + " " + obj.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_share_private_story)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_private_share) + " "
						+ obj.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_updated_story)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_updated_story) + " "
						+ obj.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_updated_private_story)) {
				String sender_name = obj.getName();
				String description = getResources().getString(R.string.nt_private_update) + " "
						+ obj.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}

				if (!(obj.getStory_image()).equals("")) {
					Picasso.get().load((obj.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(obj.getStory_image_thumb()).equals("")) {
					Picasso.get().load((obj.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(obj.getStory_default_image()).equals("")) {
					Picasso.get().load((obj.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.story_export)) {
				// Export rows put the story title in bold and build the message around the user's
				// stored email address.
				String sender_name = obj.getStory_title();
				String description_msg = getResources().getString(R.string.export_noti_msg1) + " "
						+ AppPreferences.getInstance().get_email() + " "
						+ getResources().getString(R.string.export_noti_msg2);
				holder.notiText.setText(getBoldString(sender_name, description_msg));
				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
					holder.categoryView.setText(obj.getShort_name());
				}
			} else if (obj.getNotification_type().equals(NetworkUtility.user_review)) {
				// Review rows show only the notification title, with an empty description.
				String txt = obj.getNotification_title();
				holder.notiText.setText(getBoldString(txt, ""));
				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(obj.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(obj.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((obj.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(obj.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((obj.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					// Only this branch guards the colour parsing. A bad code falls back to fixed
					// colours so the row still draws.
					try {
						holder.circleImage.setColorFilter(Color.parseColor(obj.getBackground_color_code()));
						holder.categoryView.setVisibility(View.VISIBLE);
						holder.categoryView.setTextColor(Color.parseColor(obj.getForeground_color_code()));
						holder.categoryView.setText(obj.getShort_name());
					} catch (Exception e) {
						e.printStackTrace();
						// fall back to fixed colours when the colour codes can't be parsed
						holder.circleImage.setColorFilter(Color.parseColor("#ffff00"));
						holder.categoryView.setVisibility(View.VISIBLE);
						holder.categoryView.setTextColor(Color.parseColor("#d3d3d3"));
						holder.categoryView.setText(obj.getShort_name());
					}
				}
			}

			holder.notiText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is read again by position when the click happens, not captured at
					// bind time, so the click follows whatever the list holds at that index by
					// then.
					NotificationModel obj = new NotificationModel();
					obj = (NotificationModel) notification_array.get(position);

					String storyActive = obj.getIs_active();

					// An empty active flag counts as active, and so does "Y" in any case. Any
					// other value shows the story-deleted toast instead of navigating.
					// getIs_active() must not be null, or trim() throws.
					if (storyActive.trim().equals("") || obj.getIs_active().equalsIgnoreCase("Y")) {

						if (headerLayout.getVisibility() == View.VISIBLE)
							headerLayout.setVisibility(View.GONE);

						if (contentLayout2.getVisibility() == View.VISIBLE)
							contentLayout2.setVisibility(View.GONE);

						if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_comment)) {
							Intent intent = new Intent(getActivity(), StoryDetailsActivity.class);
							intent.putExtra("Story_Id", obj.getStory_id());
							intent.putExtra("From", "comment");
							startActivity(intent);
							System.gc();
						} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteSend)
								|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)
								|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteModify)
								|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteResend)) {

							// A reply opens the details activity for its parent voice note instead
							// of the manage fragment.
							if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)) {
								Intent intent = new Intent(getActivity(), VNote_Sent_Receive_Details.class);
								intent.putExtra("parent_id", obj.getVnote_id());
								intent.putExtra("reply", "true");
								startActivity(intent);
							} else {
								// Send, modify and resend voice notes open the manage fragment
								// inside this screen. The flag is set first so that the fragment
								// treats this as the receive view, and the header views are
								// restyled before it is shown.
								AppData.callvnote_receive = true;
								messageEdit.setVisibility(View.GONE);
								searchLayout2.setVisibility(View.VISIBLE);
								groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);

								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								Fragment f = new VoiceNoteManageFragment();
								String key = "";
								fragmentManager.beginTransaction().replace(R.id.ll_vnote, f, key).commit();
							}
						} else if (obj.getNotification_type().equals(NetworkUtility.user_review)) {
							try {
								final ArrayList<MenuListModel> menuList = AppPreferences.getInstance()
										.getGlobalMenuList();
								int refreshPos = -1;
								// The loop keeps the last menu entry whose name matches the
								// request/query label. If none matches, -1 is passed to
								// refreshPrefAdapter.
								for (int i = 0; i < menuList.size(); i++) {
									if (menuList.get(i).getName()
											.equals(getActivity().getString(R.string.myrequest_myquery))) {
										refreshPos = i;
									}
								}
								((MainActivity) getActivity()).hideActionButtons();
								((MainActivity) getActivity()).showOrHideHeaderCategory(true);
								((MainActivity) getActivity()).showOrHideHeaderMenu(true);
								((MainActivity) getActivity()).search_txt.setVisibility(View.GONE);
								((MainActivity) getActivity()).search_txt_lay.setVisibility(View.GONE);
								AppData.search_key = "";

								MyRequestAndQueryFragment fragment = new MyRequestAndQueryFragment();
								getActivity().getSupportFragmentManager().beginTransaction()
										.replace(R.id.ll_main, fragment, "MyRequestNoti").addToBackStack(null).commit();
								((MainActivity) getActivity()).refreshPrefAdapter(refreshPos);
								// Returning here skips the rest of the listener once navigation
								// has succeeded. A failure is only logged.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (obj.getStory_id() != null && !obj.getStory_id().equals("")) {
							if (headerLayout.getVisibility() == View.VISIBLE)
								headerLayout.setVisibility(View.GONE);

							if (contentLayout2.getVisibility() == View.VISIBLE)
								contentLayout2.setVisibility(View.GONE);

							// The extra container is made visible before the fragment is placed in
							// it, because it may be hidden while the lounge is showing.
							getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
							Fragment f = new SingleStoryFragment();
							Bundle args = new Bundle();
							args.putString("story_id", obj.getStory_id());
							f.setArguments(args);
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_main_extra, f, "sf").commit();
						} else {
							getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
							Fragment conactFrag = new UserProfileFragment();
							Bundle b = new Bundle();
							b.putString("userid", obj.getSender_id());
							b.putString("followyn", obj.getFollow_yn());
							b.putString("blocked", obj.getBlocked());

							conactFrag.setArguments(b);
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_main_extra, conactFrag, "noti").commit();
						}
					} else {
						RequestHelpers.showToast(getResources(), R.string.story_delete, getActivity(), Toast.LENGTH_LONG);
					}
				}
			});

			holder.extraImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationModel obj = new NotificationModel();
					obj = (NotificationModel) notification_array.get(position);

					String storyActive = obj.getIs_active();

					if (storyActive.trim().equals("") || obj.getIs_active().equalsIgnoreCase("Y")) {
						// The thumbnail tap treats "0" as no story, while the text tap above
						// checks for an empty id. A story id of "" passes this check and is still
						// opened.
						if (obj.getStory_id() != null && !obj.getStory_id().equals("0")) {
							if (headerLayout.getVisibility() == View.VISIBLE)
								headerLayout.setVisibility(View.GONE);

							if (contentLayout2.getVisibility() == View.VISIBLE)
								contentLayout2.setVisibility(View.GONE);

							getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
							Fragment f = new SingleStoryFragment();
							Bundle args = new Bundle();
							args.putString("story_id", obj.getStory_id());
							f.setArguments(args);
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_main_extra, f, "sf").commit();
						}
					} else {
						RequestHelpers.showToast(getResources(), R.string.story_delete,
								getActivity(), Toast.LENGTH_LONG);
					}
				}
			});
		
		// Tapping the avatar opens the sender's profile for the listed types, using the sender id,
		// the follow flag and the block flag. The tag differs per group, and any other type does
		// nothing. Unlike the other taps, this one does not check whether the story is active.
		holder.circleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationModel obj = new NotificationModel();
				obj = (NotificationModel) notification_array.get(position);
				String notification_type = obj.getNotification_type();

				// The header and second content layout are hidden before any type check, so they
				// are hidden even when the type leads to no navigation.
				if (headerLayout.getVisibility() == View.VISIBLE)
					headerLayout.setVisibility(View.GONE);

				if (contentLayout2.getVisibility() == View.VISIBLE)
					contentLayout2.setVisibility(View.GONE);

				if (obj.getNotification_type().equals(NetworkUtility.nt_type_publish_story)
						|| obj.getNotification_type().equals(NetworkUtility.nt_type_updated_story)
						|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_share)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle b = new Bundle();
					b.putString("userid", obj.getSender_id());
					b.putString("followyn", obj.getFollow_yn());
					b.putString("blocked", obj.getBlocked());

					conactFrag.setArguments(b);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key1").commit();
				} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_follow)
						|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteSend)
						|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)
						|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteResend)
						|| obj.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteModify)) {

					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle b = new Bundle();
					b.putString("userid", obj.getSender_id());
					b.putString("followyn", obj.getFollow_yn());
					b.putString("blocked", obj.getBlocked());
					conactFrag.setArguments(b);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key2").commit();
				} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_unfollow)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle b = new Bundle();
					b.putString("userid", obj.getSender_id());
					b.putString("followyn", obj.getFollow_yn());
					b.putString("blocked", obj.getBlocked());
					conactFrag.setArguments(b);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key3").commit();
				} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_comment)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle b = new Bundle();
					b.putString("userid", obj.getSender_id());
					b.putString("followyn", obj.getFollow_yn());
					b.putString("blocked", obj.getBlocked());
					conactFrag.setArguments(b);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key3").commit();
				} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_user_rating)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle b = new Bundle();
					b.putString("userid", obj.getSender_id());
					b.putString("followyn", obj.getFollow_yn());
					b.putString("blocked", obj.getBlocked());
					conactFrag.setArguments(b);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key4").commit();
				} else if (obj.getNotification_type().equals(NetworkUtility.nt_type_share_private_story) ||
						obj.getNotification_type().equals(NetworkUtility.nt_type_updated_private_story) ||
						obj.getNotification_type().equals(NetworkUtility.nt_type_share_story)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle b = new Bundle();
					b.putString("userid", obj.getSender_id());
					b.putString("followyn", obj.getFollow_yn());
					b.putString("blocked", obj.getBlocked());
					conactFrag.setArguments(b);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key1").commit();
				}
			}
		});

			return convertView;
		}
	}
}
