package com.torvavo.justori.fragments;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.justori;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.util.ArrayList;

/**
 * Lounge screen with a single list view shared by several tabs. Which tab owns the list is held in
 * the flags autoScroll (all), hasMore (play later), isFiltered (already heard), plus hasNetwork,
 * isSubscribed, isLoading and isFollowersTab. Each tab handler sets these flags, so scroll paging
 * and search go to whichever tab set them last.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification
{

	public View rootView;
	public ObservableListView listView;
	public DataBaseHelper dbHelper;

	public LinearLayout bottomBar;
	public View containerView;

	public LinearLayout footerBar;
	public EditText messageEdit;

	public ImageView cameraImage;
	public ImageView iconImage;
	public ImageView addImage;
	public TextView titleText;

	public EditText nameEditText;

	public LinearLayout contentLayout;
	public LinearLayout arrowLayout;
	public TextView countText;
	public TextView countTextView;
	public TextView titleText2;
	public View downloadDivider;
	public View alreadyHeardDivider;
	public View allIndicator;
	public TextView groupEdit;
	public ImageView arrowIcon;
	public ImageView alreadyHeardArrow;
	public Button playLaterButton;
	public Button downloadTabButton;
	public Button alreadyHeardButton;
	/**
	 * Page counters start at 1 and are pre-incremented before each fetch, so the first scroll
	 * fetch asks for page 2. Tab handlers reset them to 1 when a tab is opened again.
	 */
	public int pageNumber = 1, followingPage = 1;
	/**
	 * selectedIndex and loadedCount are offsets, not page numbers. They grow by 20 per fetch, so
	 * the second request sends "20", the third "40".
	 */
	public int selectedIndex = 0;
	public int loadedCount = 0;
	public int followerPage2 = 1;
	public int playlaterPage = 1;
	public int heardPage = 1;
	public ArrayList notificationList = new ArrayList();
	public ArrayList myLibList = new ArrayList();
	public ArrayList followingList;
	public ArrayList suggestionList;
	public ArrayList frequentFollowers;
	public ArrayList alreadyHeardList2;
	public LinearLayout buttonLayout;
	public LinearLayout allTabLayout;
	public LinearLayout chipLayout;
	public LinearLayout actionLayout;
	public LinearLayout alreadyHeardLayout;
	public FrameLayout containerFrame;
	public ProgressBar loadingProgress;
	public LinearLayout searchLayout2;
	public EditText searchEditText;
	public LinearLayout contentLayout2;
	public View headerView;
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public LinearLayout emptyStateLayout;
	public LinearLayout emptyPlaylaterLayout;
	public LinearLayout arrowLayout2;
	public TextView emptyMessageText;
	public TextView addCircleText;
	public EditText searchInput;
	public TextView clearAllText;
	public ImageView coverImage;

	/**
	 * Cleared, not replaced, when a new circle is started, so other holders of this list see it
	 * emptied.
	 */
	public final ArrayList selectedFollowers = new ArrayList();
	public View footerView2 = null;
	public CircleImageView circlePhoto;

	public String imagePath;
	public boolean autoScroll = true;
	public boolean hasNetwork = false;
	public boolean isSubscribed = false;
	public boolean isLoading = false;
	public boolean isFollowersTab = false;
	public boolean hasMore = false;
	public boolean isFiltered = false;
	/**
	 * Request codes matched in onActivityResult. Both are final and set in the constructor, so
	 * they must differ, or a gallery result would also run the camera branch.
	 */
	public final int REQUEST_IMAGE_CAPTURE;
	public final int REQUEST_GALLERY;
	public ProgressBar downLoadingBar;
	public ArrayList followerList = new ArrayList();
	public int circleIndex;
	/**
	 * Cleared together with selectedFollowers and cachedStoryList before a circle's follower list
	 * is fetched. The null checks there leave a null list as it is.
	 */
	public final ArrayList circleList3;
	public final ArrayList cachedStoryList;
	public ImageView circleInfoIcon;

	public SecurePreferences securePrefs;
	public Ringtone alarmRingtone;
	/**
	 * Filter values copied from AppPreferences in onCreateView. They are read once per view
	 * creation, so later preference changes are seen only after the view is recreated.
	 */
	public String filterPlaylaterCol;
	public String filterPlaylaterVal;
	public String filterHeardCol;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return early here, so imagePath and circlePhoto keep their
		// previous values.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUEST_IMAGE_CAPTURE)
			{
				galleryAddPic();
			}

			// Not an else-if: both branches are checked. This only matters if the two request
			// codes are equal.
			if (requestCode == REQUEST_GALLERY)
			{
				// The gallery URI is resolved to a file path through the MediaStore DATA column.
				// The query, moveToFirst and getColumnIndex results are used without checks. An
				// empty cursor, or a provider without that column, fails here.
				Uri selectedImage = data.getData();
				String[] filePathColumn = new String[]
						{ MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				this.imagePath = cursor.getString(columnIndex);
				File file = new File(cursor.getString(columnIndex));
				// Size in whole KiB, rounded down; for example 153,600 bytes gives 150. The value
				// is not used after this line.
				Integer file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
				this.imagePath = cursor.getString(columnIndex);
				if (this.circlePhoto != null)
				{
					// setPic is called only when circlePhoto exists, so a result that arrives
					// before the circle view is built sets just imagePath.
					this.circlePhoto.setImageBitmap(setPic(0, 150, 140));
				}
				// The cursor is closed only on this path. An exception earlier in the branch
				// leaves it open.
				try
				{
					cursor.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.dbHelper = new DataBaseHelper(getActivity());

		this.rootView = inflater.inflate(R.layout.lounge_fragment, container, false);

		// Must run before any listener setup below, because every view field is null until
		// findViewByID binds them from rootView.
		findViewByID(this.rootView);

		// Preferences are opened with the shared key from NetworkUtility. The same name and key
		// must be used wherever this store is read, or the values won't match.
		this.securePrefs = new SecurePreferences(getActivity(), "my-preferences", NetworkUtility.myprivatekey, true);

		// Clears the up-arrow drawables from all tab titles. Tab click handlers set one of them
		// back to mark the open tab.
		this.groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Inflated with a null parent, so it only gets layout params when it is attached to the
		// list. The tab handlers remove this exact instance, so it must not be reinflated
		// elsewhere.
		this.footerView2 = getActivity().getLayoutInflater().inflate(R.layout.footertest, null);
		this.footerLayout.setVisibility(View.GONE);
		this.arrowLayout.setVisibility(View.VISIBLE);
		this.alreadyHeardArrow.setVisibility(View.GONE);
		this.alreadyHeardDivider.setBackgroundColor(getResources().getColor(R.color.color9));
		this.arrowIcon.setVisibility(View.VISIBLE);
		this.addImage.setVisibility(View.GONE);
		this.containerView.setBackgroundColor(getResources().getColor(R.color.color9));
		this.downloadDivider.setBackgroundColor(getResources().getColor(R.color.color9));

		// Read before getFilterArray, which runs after this block and may rely on these values.
		this.filterPlaylaterCol = AppPreferences.getInstance().get_langIdNow();
		this.filterPlaylaterVal = AppPreferences.getInstance().get_genreIdNow();
		this.filterHeardCol = AppPreferences.getInstance().get_followingIdNow();
		try
		{
			((MainActivity) getActivity()).showFloatingActionButtons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Compared with the string "true", not a boolean. getautostream must not return null, or
		// this call throws.
		if (AppPreferences.getInstance().getautostream().equals("true"))
		{
			dialog_autostream_alarm();
			playalarm();
		}

		try
		{
			justori.getInstance().trackScreenView("Lounge");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		getFilterArray();

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// Caches the scroll position on every scroll event. onScrollStateChanged reads it
				// back to detect the end of the list.
				setFirstVisibleItem(FragmentLounge.this,firstVisibleItem);
				setVisibleItemCount(FragmentLounge.this,visibleItemCount);
				setTotalItemCount(FragmentLounge.this,totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

				// At the end of the list and idle: fetch the next page of the tab in use
				if(getFirstVisibleItem(FragmentLounge.this) + getVisibleItemCount(FragmentLounge.this) == getTotalItemCount(FragmentLounge.this)
						&& scrollState == SCROLL_STATE_IDLE)
				{
					// Each tab pages only if its flag is set and its list is at least 20 items
					// long. A shorter list is taken as the last page, so nothing more is fetched.
					// Several flags can be true at once, which causes several requests from one
					// idle event.
					if (autoScroll)
					{
						if (notificationList != null && notificationList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							GetNotificationList(String.valueOf(++pageNumber));
						}
					}

					if (hasNetwork)
					{
						if (followingList != null && followingList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							GetFollowinglist(String.valueOf(++followingPage));
						}
					}
					if (isSubscribed)
					{
						if (suggestionList != null && suggestionList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							// Offset-based paging: selectedIndex is raised by 20 before it is
							// sent, so it already holds the new offset if the request fails.
							GetSuggesList(String.valueOf(selectedIndex += 20), "");
						}
					}
					if (isLoading)
					{
						if (frequentFollowers != null && frequentFollowers.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							MypeoplefollowerList(String.valueOf(loadedCount += 20), "");
						}
					}

					if (isFollowersTab)
					{
						if (followerList != null && followerList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							GetFollowerlist(String.valueOf(++followerPage2), "followers");
						}
					}
					if (hasMore)
					{
						if (myLibList != null && myLibList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							MyPlaylaterList(String.valueOf(++playlaterPage), "");
						}
					}
					if (isFiltered)
					{
						if (alreadyHeardList2 != null && alreadyHeardList2.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							get_alreadyheard_list(String.valueOf(++heardPage), "");
						}
					}
				}


			}
		});

		this.circleInfoIcon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.ShowInfoPopupWindow(view, FragmentLounge.this.getResources().getString(R.string.circle_info));
			}
		});

		this.containerFrame.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (FragmentLounge.this.headerLayout.getVisibility() == LinearLayout.GONE)
				{
					FragmentLounge.this.headerLayout.setVisibility(LinearLayout.VISIBLE);
				}
				if (FragmentLounge.this.contentLayout2.getVisibility() == LinearLayout.GONE)
				{
					FragmentLounge.this.contentLayout2.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});
		this.messageEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after)
			{


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				String message =  s.toString();
				// Search needs at least 3 characters. Lengths 1 and 2 leave the list unchanged,
				// and an empty box removes the adapter without reloading the tab. Each search
				// restarts paging at page 1.
				if (hasMore)
				{
					if (message.length() >= 3)
					{
						playlaterPage = 1;
						downLoadingBar.setVisibility(View.VISIBLE);
						MyPlaylaterList(String.valueOf(playlaterPage), message);
					}
					else if (message.length() == 0)
					{
						listView.setAdapter(null);
						downLoadingBar.setVisibility(View.GONE);
					}
				}
				else if (isFiltered)
				{
					if (message.length() >= 3)
					{
						heardPage = 1;
						downLoadingBar.setVisibility(View.VISIBLE);
						get_alreadyheard_list(String.valueOf(heardPage), message);
					}
					else if (message.length() == 0)
					{
						listView.setAdapter(null);
						downLoadingBar.setVisibility(View.GONE);

					}
				}
			}
		});

		this.coverImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The filter popup follows the open tab. If neither hasMore nor isFiltered is set,
				// the download filter is shown, even for the all tab.
				if (FragmentLounge.this.hasMore)
				{
					FragmentLounge.this.get_user_filter_values_playlater();
					showPlaylaterFilterPopup(FragmentLounge.this);
				}
				else if (FragmentLounge.this.isFiltered)
				{
					FragmentLounge.this.get_user_filter_values_heard();
					showHeardFilterPopup(FragmentLounge.this);

				}
				else
				{
					FragmentLounge.this.get_user_filter_values_download();
					showDownloadFilterPopup(FragmentLounge.this);

				}
			}
		});

		this.buttonLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.messageEdit.setVisibility(View.GONE);
				FragmentLounge.this.searchLayout2.setVisibility(View.VISIBLE);
				FragmentLounge.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
				FragmentLounge.this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_vnote, new VoiceNoteManageFragment(), "").commit();
			}
		});
		this.clearAllText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				String tab;
				if (FragmentLounge.this.hasMore)
				{
					tab = "playlater";
				}
				else
				{
					if (FragmentLounge.this.isFiltered)
					{
						tab = "alreadyheard";
					}
					else
					{
						tab = "download";
					}
				}
				showFilterPopupForTab(FragmentLounge.this, tab);
			}
		});
		this.allTabLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.messageEdit.setVisibility(View.GONE);
				FragmentLounge.this.searchLayout2.setVisibility(View.GONE);
				FragmentLounge.this.clearAllText.setVisibility(View.GONE);
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.autoScroll = true;
				FragmentLounge.this.hasNetwork = false;
				FragmentLounge.this.hasMore = false;
				FragmentLounge.this.isFiltered = false;
				FragmentLounge.this.pageNumber = 1;
				FragmentLounge.this.footerLayout.setVisibility(View.GONE);
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.contentLayout.setVisibility(View.GONE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.emptyStateLayout.setVisibility(View.GONE);
				FragmentLounge.this.allIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
				// The layout params are built and given margins but never assigned to a view, so
				// this line has no visible effect.
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).setMargins(15, 10, 15, 10);
				FragmentLounge.this.GetNotificationList("1");
			}
		});
		this.chipLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.searchLayout2.setVisibility(View.GONE);
				FragmentLounge.this.messageEdit.setVisibility(View.VISIBLE);
				FragmentLounge.this.clearAllText.setVisibility(View.VISIBLE);
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = true;
				FragmentLounge.this.isFiltered = false;
				FragmentLounge.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
				FragmentLounge.this.titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.footerLayout.setVisibility(View.GONE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.emptyPlaylaterLayout.setVisibility(View.GONE);
				FragmentLounge.this.arrowLayout2.setVisibility(View.GONE);
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.emptyStateLayout.setVisibility(View.GONE);
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				// The footer must be removed before the first page loads, or the paging footer
				// from the previous tab stays at the bottom. The try/catch covers a list whose
				// footer is not footerView2.
				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.listView.invalidate();
				try
				{
					if (FragmentLounge.this.listView.getFooterViewsCount() > 0)
					{
						FragmentLounge.this.listView.removeFooterView(FragmentLounge.this.footerView2);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				FragmentLounge.this.get_user_filter_values_playlater();
				FragmentLounge.this.playlaterPage = 1;
				FragmentLounge.this.MyPlaylaterList("1", "");
			}
		});
		this.actionLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.get_user_filter_values_download();
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = false;
				FragmentLounge.this.isFiltered = false;
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				// The download list takes no page or search argument, and autoScroll, hasMore and
				// isFiltered are all cleared, so scroll paging never fires on this tab.
				FragmentLounge.this.MyDownloadList();
				FragmentLounge.this.downloadDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.containerView.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				// Raw visibility constants: 8 is View.GONE and 0 is View.VISIBLE.
				FragmentLounge.this.arrowIcon.setVisibility(8);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(8);
				FragmentLounge.this.addImage.setVisibility(0);
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
			}
		});
		this.listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks()
		{
			@Override
			public void onUpOrCancelMotionEvent(ScrollState state)
			{
				// The header and the filter row hide together on an upward swipe and show again on
				// a downward one. The early returns skip redundant visibility changes.
				if (state == ScrollState.UP)
				{
					if (FragmentLounge.this.contentLayout2.getVisibility() == LinearLayout.GONE)
					{
						return;
					}
					FragmentLounge.this.contentLayout2.setVisibility(LinearLayout.GONE);
					FragmentLounge.this.headerLayout.setVisibility(LinearLayout.GONE);
				}
				else if (state == ScrollState.DOWN)
				{
					if (FragmentLounge.this.contentLayout2.getVisibility() == LinearLayout.VISIBLE)
					{
						return;
					}
					FragmentLounge.this.contentLayout2.setVisibility(LinearLayout.VISIBLE);
					FragmentLounge.this.headerLayout.setVisibility(LinearLayout.VISIBLE);
				}
			}

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
			{
			}

			@Override
			public void onDownMotionEvent()
			{
			}
		});

		// Opens the same play later tab as chipLayout and footerBar, but the flags are set after
		// MyPlaylaterList is called. If that call reads the flags straight away, it still sees the
		// previous tab's state.
		this.bottomBar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{

				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
					FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
					FragmentLounge.this.listView.invalidate();
					FragmentLounge.this.listView.invalidateViews();
					try
					{
						if (FragmentLounge.this.listView.getFooterViewsCount() > 0)
						{
							FragmentLounge.this.listView.removeFooterView(FragmentLounge.this.footerView2);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				FragmentLounge.this.get_user_filter_values_playlater();
				FragmentLounge.this.playlaterPage = 1;
				FragmentLounge.this.MyPlaylaterList("1", "");
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = true;
				FragmentLounge.this.isFiltered = false;
			}
		});

		this.footerBar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.listView.invalidate();
				FragmentLounge.this.listView.invalidateViews();
				try
				{
					if (FragmentLounge.this.listView.getFooterViewsCount() > 0)
					{
						FragmentLounge.this.listView.removeFooterView(FragmentLounge.this.footerView2);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				FragmentLounge.this.get_user_filter_values_playlater();
				FragmentLounge.this.playlaterPage = 1;
				FragmentLounge.this.MyPlaylaterList("1", "");
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = true;
				FragmentLounge.this.isFiltered = false;
			}
		});
		this.alreadyHeardLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = false;
				FragmentLounge.this.isFiltered = true;
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.containerView.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(8);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(0);
				FragmentLounge.this.addImage.setVisibility(8);
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.get_user_filter_values_heard();
				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.heardPage = 1;
				FragmentLounge.this.get_alreadyheard_list("1","");
			}
		});

		this.addCircleText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if(FragmentLounge.this.circleList3 != null )
				{
					FragmentLounge.this.circleList3.clear();
				}

				if(FragmentLounge.this.selectedFollowers != null )
				{
					FragmentLounge.this.selectedFollowers.clear();
				}

				if(FragmentLounge.this.cachedStoryList != null )
				{
					FragmentLounge.this.cachedStoryList.clear();
				}
				// -1 means no circle is selected. Anything that reads circleIndex must allow for
				// this value before using it as an index.
				FragmentLounge.this.circleIndex =-1;

				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.GetFollowerlist_forcircle("1");
			}
		});
		return this.rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Stops an alarm started by playalarm when autostream is on, so the ringtone doesn't
			// keep playing after the fragment is gone.
			if (this.alarmRingtone != null)
			{
				this.alarmRingtone.stop();
			}
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
