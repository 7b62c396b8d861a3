package com.torvavo.justori.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.FrequentFollowersModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLounge extends Fragment implements StoryFetchNotification {

	public GridView circleGrid;
	public ObservableListView listView;
	public TextView emptyCircleText, emptyMessageText;

	public ProgressBar loadingProgress;
	public ArrayList followingList;
	public ArrayList followerList = new ArrayList();
	public ArrayList frequentFollowers;

	public View contentView;
	public EditText searchInput;
	public TextView titleText2;

	public ArrayList circleList2;

	public String user_col_playlater, user_col_val_playlater, user_col_heard,
			user_col_val_heard, user_col_download, user_col_val_download;
	public ImageView alreadyHeardArrow;
	public ProgressBar downLoadingBar;
	public ImageView menuIcon;

	/**
	 * Loads one page of frequent followers into listView. offset must be a decimal integer string,
	 * because Integer.parseInt throws NumberFormatException on anything else before any request is
	 * sent. Only offset 0 with an empty query opens the full loader. A non-empty query shows the
	 * inline loadingProgress instead, so searches and later pages do not block the screen.
	 */
	public void get_my_frequent_followers(final String offset,
			final String query) {

		if (Integer.parseInt(offset) == 0) {
			if (query.equals("")) {
				OpenLoader(getActivity());
			}
		}
		if (!query.equals("")) {
			loadingProgress.setVisibility(View.VISIBLE);
		}

		StringRequest strreq = new StringRequest(Method.POST,
				NetworkUtility.my_frequent_followers,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							downLoadingBar.setVisibility(View.GONE);

							JSONObject json = new JSONObject(arg0);
							// success "0" with blocked "Y" sets AppData.blocked before leaving for
							// LoginActivity. The success "1" blocked branch below does not set it,
							// so the two paths leave different global state.
							if (json.getString("success").equals("0")) {
								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									// The order is: start login, finish this activity, then clear
									// preferences. The session id and user id are wiped only after
									// navigation has been requested.
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								}
							}
							if (json.getString("success").equals("1")) {

								if (json.getString("blocked").equals("Y")) {
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								} else {
								// Offset 0 starts a fresh list. Any other offset appends, so the
								// existing adapter must already be attached to listView when a
								// later page arrives.
								if (Integer.parseInt(offset) == 0) {
									frequentFollowers = new ArrayList();
								}
								JSONArray followerjarray = null;
								// getJSONArray and each getString throw JSONException on a missing
								// key. The catch below then stops parsing midway, and entries
								// added before the bad one stay in frequentFollowers.
								followerjarray = json
										.getJSONArray("frequent_followers");
								for (int i = 0; i < followerjarray.length(); i++) {
									FrequentFollowersModel info = new FrequentFollowersModel();
									info.setFollower_id(followerjarray
											.getJSONObject(i).getString(
													"follower_id"));
									info.setFollower_email(followerjarray
											.getJSONObject(i).getString(
													"follower_email"));
									info.setBackground_color_code(followerjarray
											.getJSONObject(i).getString(
													"background_color_code"));
									info.setFollower_name(followerjarray
											.getJSONObject(i).getString(
													"follower_name"));
									info.setForeground_color_code(followerjarray
											.getJSONObject(i).getString(
													"foreground_color_code"));
									info.setProfile_photo(followerjarray
											.getJSONObject(i).getString(
													"profile_photo"));
									info.setShort_name(followerjarray
											.getJSONObject(i).getString(
													"short_name"));
									info.setBlocked(followerjarray
											.getJSONObject(i).getString(
													"blocked"));
									info.setFollow_yn(followerjarray
											.getJSONObject(i).getString(
													"follow_yn"));
									info.setPerson(followerjarray
											.getJSONObject(i).getString(
													"person"));
									frequentFollowers.add(info);

								}
								// Paged loads only notify the adapter set by the offset-0 call. An
								// empty later page changes nothing on screen.
								if (Integer.parseInt(offset) > 0) {
									if (frequentFollowers != null
											&& frequentFollowers.size() > 0) {
										((BaseAdapter) listView.getAdapter())
												.notifyDataSetChanged();
										closeLoader();
										emptyMessageText.setVisibility(View.GONE);
									}

								} else {
									if (frequentFollowers != null
											&& frequentFollowers.size() > 0) {
										listView.setAdapter(new MypeoplefollowerAdp());
										emptyMessageText.setVisibility(View.GONE);

									} else {
										listView.setAdapter(null);
										emptyMessageText.setVisibility(View.VISIBLE);
										emptyMessageText.setText(getResources()
												.getString(
														R.string.nofrequentfollowermsg));
									}
									closeLoader();
								}
							}
							}
							else {
								closeLoader();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs after every response, even after the branches above have
						// already called closeLoader. closeLoader therefore has to tolerate being
						// called more than once.
						loadingProgress.setVisibility(View.GONE);
						closeLoader();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						closeLoader();
						try {
							// The response can arrive after the fragment is detached. Without this
							// check, getResources and getActivity would fail here.
							if (getActivity() != null && isAdded()) {
								Toast toast = null;
								if (arg0 instanceof TimeoutError
										|| arg0 instanceof NoConnectionError) {
									toast = Toast
											.makeText(
													getActivity(),
													getResources()
															.getString(
																	R.string.nointernetmsg),
													Toast.LENGTH_LONG);
								} else {
									toast = Toast
											.makeText(
													getActivity(),
													getResources()
															.getString(
																	R.string.servererrormsg),
													Toast.LENGTH_LONG);
								}
								toast.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> hash = new HashMap<String, String>();
				AppPreferences prefs = AppPreferences.getInstance();
				hash.put("user_id_login", prefs.getUserId());
				hash.put("user_session_id", prefs.getSessionID());
				// The limit value is built by joining strings, not by adding numbers. For example,
				// offset "20" gives "20" followed by LIMITVAL. The server has to parse that
				// combined form.
				hash.put(NetworkUtility.LIMIT, offset + NetworkUtility.LIMITVAL);
				return hash;
			}

		};
		Volley.newRequestQueue(getActivity()).add(strreq);
		strreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	}

	/**
	 * Loads frequent followers into circleGrid as Getfollowermodel entries. The follower_* JSON
	 * keys are mapped onto the following_* setters. The offset and query rules are the same as in
	 * get_my_frequent_followers, but no inline progress is shown for a query.
	 */
	public void get_my_frequent_followers_c(final String offset,
			final String query) {

		if (Integer.parseInt(offset) == 0) {
			if (query.equals("")) {
				OpenLoader(getActivity());
			}
		}

		StringRequest strreq = new StringRequest(Method.POST,
				NetworkUtility.my_frequent_followers,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							// gridLoader may be null if the view that owns it was never inflated,
							// so it is hidden only when present.
							if (gridLoader != null) {
								gridLoader.setVisibility(View.GONE);
							}

							JSONObject json = new JSONObject(arg0);
							String result = json.getString("success");

							if (json.getString("success").equals("0")) {
								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								}
							}
							if (result.equals("1")) {

								if (json.getString("blocked").equals("Y")) {
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								} else {
									// followerList starts out non-null, but it can be reassigned.
									// Offset "0" clears it in place, so any adapter already
									// holding this list sees the reset.
									if (followerList == null) {
										followerList = new ArrayList();
									} else if (offset.equals("0")) {
										followerList.clear();
									}
									JSONArray followerjarray = json
											.getJSONArray("frequent_followers");
									for (int i = 0; i < followerjarray.length(); i++) {
										Getfollowermodel info = new Getfollowermodel();
										info.setFollowing_id(followerjarray
												.getJSONObject(i).getString(
														"follower_id"));
										info.setFollowing_email(followerjarray
												.getJSONObject(i).getString(
														"follower_email"));
										info.setBackground_color_code(followerjarray
												.getJSONObject(i).getString(
														"background_color_code"));
										info.setFollowing_name(followerjarray
												.getJSONObject(i).getString(
														"follower_name"));
										info.setForeground_color_code(followerjarray
												.getJSONObject(i).getString(
														"foreground_color_code"));
										info.setProfile_photo(followerjarray
												.getJSONObject(i).getString(
														"profile_photo"));
										info.setShort_name(followerjarray
												.getJSONObject(i).getString(
														"short_name"));
										info.setBlocked(followerjarray
												.getJSONObject(i).getString(
														"blocked"));
										info.setFollow_yn(followerjarray
												.getJSONObject(i).getString(
														"follow_yn"));
										info.setPerson(followerjarray
												.getJSONObject(i).getString(
														"person"));
										followerList.add(info);
									}
									// fewer than 20 entries: rebuild the grid; otherwise refresh its adapter
									if (followerList.size() > 0
											&& followerList.size() < 20) {
										circleGrid.setAdapter(new MyGvAdapter_c());
										if (emptyCircleText != null) {
											emptyCircleText.setVisibility(View.GONE);
										}
									} else if (followerList.size() < 20) {
										circleGrid.setAdapter(null);
										if (emptyCircleText != null) {
											emptyCircleText.setText(getResources()
													.getString(
															R.string.nofrequentfollowermsg));
											emptyCircleText.setVisibility(View.VISIBLE);
										}
									} else {
										((BaseAdapter) circleGrid.getAdapter())
												.notifyDataSetChanged();
										if (emptyCircleText != null) {
											emptyCircleText.setVisibility(View.GONE);
										}
									}
								}
							} else {
								closeLoader();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs on every successful response regardless of the branch taken
						// above, so the loader opened for offset 0 is always closed.
						closeLoader();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						closeLoader();

						// Timeouts and missing connections get the no-internet message. Every
						// other Volley error gets the server-error message.
						RequestHelpers.showToast(
								getResources(),
								arg0 instanceof TimeoutError
										|| arg0 instanceof NoConnectionError ? R.string.nointernetmsg
										: R.string.servererrormsg,
								getActivity(), Toast.LENGTH_LONG);

					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> hash = new HashMap<String, String>();
				AppPreferences prefs = AppPreferences.getInstance();
				hash.put("user_id_login", prefs.getUserId());
				hash.put("user_session_id", prefs.getSessionID());
				hash.put(NetworkUtility.LIMIT, offset + NetworkUtility.LIMITVAL);
				return hash;
			}

		};
		Volley.newRequestQueue(getActivity()).add(strreq);
		strreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	}

	/**
	 * Fetches the user's circles and shows them in circleGrid. It always opens the loader, and
	 * each call replaces circleList2 entirely.
	 */
	public void get_my_circle_list_c() {
		OpenLoader(getActivity());
		StringRequest strreq = new StringRequest(Method.POST,
				NetworkUtility.my_circle_details,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject json = new JSONObject(arg0);
							String result = json.getString("success");

							if (json.getString("success").equals("0")) {
								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								}
							}
							if (result.equals("1")) {

								if (json.getString("blocked").equals("Y")) {
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								} else {
									// The list is rebuilt on every response. The previous adapter
									// keeps the old list until setAdapter below swaps it out.
									circleList2 = new ArrayList<GetCircleModel>();

									JSONArray jarray = json
											.getJSONArray("circle_list");
									for (int i = 0; i < jarray.length(); i++) {
										GetCircleModel info = new GetCircleModel();
										info.setCircle_id(jarray.getJSONObject(
												i).getString("circle_id"));
										info.setCircle_name(jarray
												.getJSONObject(i).getString(
														"circle_name"));
										info.setGroup_photo(jarray
												.getJSONObject(i).getString(
														"group_photo"));
										JSONArray follower_details = jarray
												.getJSONObject(i)
												.getJSONArray(
														"follower_details");
										ArrayList<CircleInnerFolModel> circInlist2 = new ArrayList<CircleInnerFolModel>();
										for (int j = 0; j < follower_details
												.length(); j++) {
											CircleInnerFolModel inrinfo = new CircleInnerFolModel();
											inrinfo.setFollower_id(follower_details
													.getJSONObject(j)
													.getString("follower_id"));
											inrinfo.setFollower_name(follower_details
													.getJSONObject(j)
													.getString("follower_name"));
											inrinfo.setShort_name(follower_details
													.getJSONObject(j)
													.getString("short_name"));
											inrinfo.setBackground_color_code(follower_details
													.getJSONObject(j)
													.getString(
															"background_color_code"));
											inrinfo.setForeground_color_code(follower_details
													.getJSONObject(j)
													.getString(
															"foreground_color_code"));
											inrinfo.setFollower_email(follower_details
													.getJSONObject(j)
													.getString("follower_email"));
											inrinfo.setProfile_photo(follower_details
													.getJSONObject(j)
													.getString("profile_photo"));
											inrinfo.setIs_admin(follower_details
													.getJSONObject(j)
													.getString("is_admin"));
											inrinfo.setPerson(follower_details
													.getJSONObject(j)
													.getString("person"));

											// All fields are parsed first, but only members whose
											// is_admin is exactly "N" are kept. Any other value,
											// including "n", drops the member from
											// follower_details.
											if (follower_details
													.getJSONObject(j)
													.getString("is_admin")
													.equals("N")) {
												circInlist2.add(inrinfo);
											}

										}
										// A circle with no non-admin members is still added, just
										// with an empty member list.
										info.setFollower_details(circInlist2);
										circleList2.add(info);
									}
									// On an empty circle_list the loader is not closed here. The
									// closeLoader after the try block handles it.
									if (circleList2 != null
											&& circleList2.size() > 0) {
										if (emptyCircleText != null) {
											emptyCircleText.setVisibility(View.GONE);
										}

										circleGrid
												.setAdapter(new MyCirclelistAdp_new());
										closeLoader();

									} else {
										circleGrid.setAdapter(null);
										if (emptyCircleText != null) {
											emptyCircleText
													.setVisibility(View.VISIBLE);
											emptyCircleText
													.setText(getResources()
															.getString(
																	R.string.nocirclemsg));
										}
									}
								}
							} else {
								closeLoader();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						closeLoader();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						closeLoader();

						RequestHelpers.showToast(
								getResources(),
								arg0 instanceof TimeoutError
										|| arg0 instanceof NoConnectionError ? R.string.nointernetmsg
										: R.string.servererrormsg,
								getActivity(), Toast.LENGTH_LONG);

					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> hash = new HashMap<String, String>();
				AppPreferences prefs = AppPreferences.getInstance();
				hash.put("user_id_login", prefs.getUserId());
				hash.put("user_session_id", prefs.getSessionID());
				// The request always asks for count "4". This is not tied to the grid size or to
				// any offset.
				hash.put("count", "4");
				return hash;
			}
		};
		Volley.newRequestQueue(getActivity()).add(strreq);
		strreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	public ProgressBar gridLoader;

	/**
	 * Turns the saved play-later sort column and direction into the stored filter label.
	 * user_col_playlater and user_col_val_playlater must be non-null, or equals throws
	 * NullPointerException.
	 */
	public void get_previous_filter_value_playlater() {

		// Any direction other than NetworkUtility.asc, including an empty string, counts as
		// descending.
		if (user_col_val_playlater.equals(NetworkUtility.asc)) {
			AppPreferences.getInstance().setplaylaterfilter_asen(true);
		} else {
			AppPreferences.getInstance().setplaylaterfilter_asen(false);
		}
		// A column that matches none of the known keys leaves the previously saved label
		// unchanged, while the direction above is still overwritten.
		if (user_col_playlater.equals(NetworkUtility.duration)) {
			// The stored value is the localized resource string, not the server key. Anything that
			// reads it back has to compare against the same resources.
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.story_duration));
		} else if (user_col_playlater.equals(NetworkUtility.date)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.date));
		} else if (user_col_playlater.equals(NetworkUtility.moderation_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.moderationno));
		} else if (user_col_playlater.equals(NetworkUtility.listen_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.listen_count));
		} else if (user_col_playlater.equals(NetworkUtility.comment_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.cmt_count));
		} else if (user_col_playlater.equals(NetworkUtility.share_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.share_count));
		} else if (user_col_playlater.equals(NetworkUtility.story_rating)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.Ranking));
		}
	}

	/**
	 * This is the already-heard counterpart of the play-later mapping. It has the same non-null
	 * requirement on user_col_heard and user_col_val_heard.
	 */
	public void get_previous_filter_value_heard() {

		if (user_col_val_heard.equals(NetworkUtility.asc)) {
			AppPreferences.getInstance().setalreadyheardsfilter_asen(true);
		} else {
			AppPreferences.getInstance().setalreadyheardsfilter_asen(false);
		}
		// An unmatched column keeps the old already-heard label, but the ascending flag has
		// already been rewritten.
		if (user_col_heard.equals(NetworkUtility.duration)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.story_duration));
		} else if (user_col_heard.equals(NetworkUtility.date)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.date));
		} else if (user_col_heard.equals(NetworkUtility.moderation_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.moderationno));
		} else if (user_col_heard.equals(NetworkUtility.listen_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.listen_count));
		} else if (user_col_heard.equals(NetworkUtility.comment_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.cmt_count));
		} else if (user_col_heard.equals(NetworkUtility.share_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.share_count));
		} else if (user_col_heard.equals(NetworkUtility.story_rating)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.Ranking));
		}
	}

	/**
	 * This is the download counterpart. user_col_download and user_col_val_download must be set
	 * before it is called.
	 */
	public void get_previous_filter_value_download() {

		if (user_col_val_download.equals(NetworkUtility.asc)) {
			AppPreferences.getInstance().setdownloadfilter_asen(true);
		} else {
			AppPreferences.getInstance().setdownloadfilter_asen(false);
		}
		// As in the other two mappings, an unknown column updates only the direction, and the
		// label saved is the localized text for the current locale.
		if (user_col_download.equals(NetworkUtility.duration)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.story_duration));
		} else if (user_col_download.equals(NetworkUtility.date)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.date));
		} else if (user_col_download.equals(NetworkUtility.moderation_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.moderationno));
		} else if (user_col_download.equals(NetworkUtility.listen_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.listen_count));
		} else if (user_col_download.equals(NetworkUtility.comment_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.cmt_count));
		} else if (user_col_download.equals(NetworkUtility.share_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.share_count));
		} else if (user_col_download.equals(NetworkUtility.story_rating)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.Ranking));
		}
	}

}
