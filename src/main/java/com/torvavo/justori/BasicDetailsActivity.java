/*
 * Collects basic profile details for the account whose email is stored in preferences and posts
 * them to a registration endpoint. The screen has two modes, individual and entity, held in
 * selectedTab; the tab handlers swap hints, the gender/type chooser and the age-group row, and
 * selectedTab later picks the chooser popup, turns the first-name-to-alias copy on or off and sets
 * the person type that is sent. Drop-down popups fill the gender/type text and the age-group text,
 * calculate_age turns the chosen age group into DOB and AppData.age, and getlocation fills the
 * city, state, country and postal-code fields once at creation. The Go button runs validatefields,
 * which checks the fields in a fixed order and only then calls RegisterPerson. RegisterPerson
 * shows a loader, sends the form with Volley and moves to the login or main screen according to
 * the JSON reply.
 */
package com.torvavo.justori;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form's view references plus the state that the listeners, the validation and the
 * request share, so handlers communicate through these fields rather than through parameters.
 */
public class BasicDetailsActivity extends BaseActivity 
		{
public CheckBox termsCheckBox;
public Button goButton;
public EditText aliasField;
/**
 * Captured once in onCreate; isValiName reads its locale to decide whether the English character
 * rules apply, and falls back to the default locale while this is null.
 */
public InputMethodSubtype currentSubtype;
public EditText firstNameField;
/**
 * Location parts written by getlocation; they start empty and are reset to empty when the geocoder
 * returns null for a part, and getParams normalizes them again, so null is not sent.
 */
public String city = "", country = "", state = "",
		postalCode = "";
public EditText lastNameField;
public MaterialRippleLayout logoutRipple;
public Dialog loaderDialog;
public String personType;
public TextView dobText;
public TextView genderText;
public TextView  emailText, individualTab,
		entityTab, infoText;
public TextView nickInfoText;
/**
 * 0 means individual and 1 means entity; only changeTab sets it, and the first-name watcher, the
 * gender/type click and RegisterPerson read it.
 */
public int selectedTab = 0;
public TextView termsText;
/**
 * Individual age-group labels shown in the age list; calculate_age parses the chosen label, so
 * each label must begin with an integer.
 */
public ArrayList ageGroups;
public LinearLayout entityFrame, basicDetailsLayout;
public ProgressBar loaderProgress;
public ArrayList entityAgeGroups;
public LinearLayout activityLayout;
public View ageGroupView;
/**
 * Created with the activity, so calculate_age works from the year in effect when the screen was
 * opened.
 */
public final Calendar calendar = Calendar.getInstance();
/**
 * Initial selection for the date picker: today's day and month, thirteen years back. DateDialog
 * overwrites these with each accepted or clamped date, so the picker reopens there.
 */
public int DOB_DAY = calendar.get(Calendar.DAY_OF_MONTH);
public int DOB_MONTH = calendar.get(Calendar.MONTH);
public int DOB_YEAR = calendar.get(Calendar.YEAR) - 13;
/**
 * alias keeps the nickname across the first-name rewrite in validatefields; DOB is the
 * "1-Jan-<year>" text built by calculate_age and sent as "dob", empty until an age group is
 * converted.
 */
public String alias = "", DOB = "";

@Override
public final void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_basic_details);
	Calendar calenddate = Calendar.getInstance();

	// Stores the string "true" under this preference flag as soon as the screen is created.
	AppPreferences.getInstance().save_bdaflag("true");
	// Views and age-group lists must exist before the listeners, the tab styling and the email
	// text below use them.
	findView();

	// Any failure here leaves currentSubtype null, which isValiName handles by using the default
	// locale instead.
	try {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		currentSubtype = imm.getCurrentInputMethodSubtype();
		} catch (Exception e) {

		e.printStackTrace();
		}
	emailText.setText(AppPreferences.getInstance().get_email());
	clickListener();
	// Starts in individual mode; changeTab applies the tab styling and sets selectedTab to 0.
	this.changeTab(0);
	// Runs only on creation; if location permission is missing, the request is merely started and
	// the location fields keep their current values for this pass.
	getlocation();

	firstNameField.addTextChangedListener(new TextWatcher()
		{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
				{
				// Only in individual mode does the alias follow the first name. The trimmed name
				// is copied first; if it is longer than one character and removing every
				// whitespace leaves exactly two, that pair replaces it, so "A B" gives "AB", "J"
				// stays "J" and "John Smith" is copied unchanged. Each setText here also fires the
				// alias watcher.
				if (selectedTab==0) 
					{
					aliasField
							.setText(s.toString().trim());
					if (!s.toString().isEmpty()
							&& s.toString().trim().length() > 1) 
						{
						String nickname = s.toString().replaceAll(
								"\\s", "");

						if (nickname.length() == 2) 
							{
							aliasField.setText(nickname);
							} else if (nickname.length() < 2) {
								aliasField
										.setText("");
								}
						}
					}
				}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			}

		@Override
		public void afterTextChanged(Editable s) {

			}

		});

	}
/**
 * Empty text returns false. Otherwise the check depends on the keyboard language and on type,
 * which must be "Fname", "Lname" or "Alias" for a pattern to be chosen.
 */
private boolean isValiName(String firstname, String type) 
	{
	boolean result = true;
	String expn = null;
	if (firstname.length() == 0) 
		{
		result = false;
		} else {
			String strLang = "";
			// The input-method subtype's locale string is used when present, otherwise the default
			// locale's language code.
			if (currentSubtype == null) 
				{
				strLang = Locale.getDefault().getLanguage();
				} else {
					strLang = currentSubtype.getLocale();
					}
			if (strLang != null && !strLang.equals("")) 
				{
				// Any non-empty language that does not contain "en" passes at once, so for such
				// keyboards only the blank checks in validatefields apply.
				if (strLang.contains("en")) 
					{
					// Fname allows letters, spaces, '!' and '-'; Lname also allows the apostrophe;
					// Alias further adds digits and @.%#*^&$_ characters.
					if (type.equals("Fname"))
						expn = "^[ A-Za-z\\s!-]*";
						else if (type.equals("Lname"))
								expn = "^[ A-Za-z'\\s!-]*";
							else if (type.equals("Alias"))
									expn = "^[ A-Za-z'0-9@.%#*^&$\\s_!-]*";
					} else {
						result = true;
						return result;
					}
	
				} else 
				{
				// An empty or null language gets the same patterns as English.
				if (type.equals("Fname"))
					expn = "^[ A-Za-z\\s!-]*";
					else if (type.equals("Lname"))
							expn = "^[ A-Za-z'\\s!-]*";
						else if (type.equals("Alias"))
								expn = "^[ A-Za-z'0-9@.%#*^&$\\s_!-]*";
				}
			// matches() requires the whole text to fit the pattern, so "O'Neil" fails as Fname but
			// passes as Lname, and one disallowed character anywhere fails it.
			result = (Pattern.compile(expn)).matcher(firstname).matches();
	
			}
	return result;
	}
private boolean isVibrate()
	{
	// Returns false in every case.
	return false;
	}
/**
 * Loads eight entity and eight individual age-group labels in resource order, then binds every
 * view field; it must run before any method that touches those fields.
 */
private void findView()
	{
	ageGroups = new ArrayList();
	entityAgeGroups = new ArrayList();
	entityAgeGroups.add(getResources().getString(R.string.agetxt1_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt2_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt3_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt4_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt5_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt6_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt7_entity));
	entityAgeGroups.add(getResources().getString(R.string.agetxt8_entity));

	ageGroups.add(getResources().getString(R.string.agetxt1));
	ageGroups.add(getResources().getString(R.string.agetxt2));
	ageGroups.add(getResources().getString(R.string.agetxt3));
	ageGroups.add(getResources().getString(R.string.agetxt4));
	ageGroups.add(getResources().getString(R.string.agetxt5));
	ageGroups.add(getResources().getString(R.string.agetxt6));
	ageGroups.add(getResources().getString(R.string.agetxt7));
	ageGroups.add(getResources().getString(R.string.agetxt8));
	dobText = (TextView) findViewById(R.id.dob);
	goButton = (Button) findViewById(R.id.btn_basic_details_go);
	logoutRipple = (MaterialRippleLayout) findViewById(R.id.ripple2);
	termsCheckBox = (CheckBox) findViewById(R.id.chk_basic_details);
	individualTab = (TextView) findViewById(R.id.tv_indvidual);
	entityTab = (TextView) findViewById(R.id.tv_entity);
	infoText = (TextView) findViewById(R.id.iv_info);
	activityLayout = (LinearLayout) findViewById(R.id.ll_activity_basic_details);
	basicDetailsLayout = (LinearLayout) findViewById(R.id.ll_basic_details);
	termsText = (TextView) findViewById(R.id.tv_terms);
	genderText = (TextView) findViewById(R.id.tv_gender);
	firstNameField = (EditText) findViewById(R.id.fname);
	lastNameField = (EditText) findViewById(R.id.lname);
	aliasField = (EditText) findViewById(R.id.et_basic_details_given_name);
	emailText = (TextView) findViewById(R.id.email_display_txt);
	nickInfoText = (TextView) findViewById(R.id.nick_info_txt);
	ageGroupView = findViewById(R.id.vAgeGroup);
	entityFrame = (LinearLayout) findViewById(R.id.entityFrame);
	}

/**
 * Restyles both tabs for the given mode and records it; values other than 0 and 1 change nothing.
 */
private void changeTab(int tabId) 
	{
	if (tabId == 0) 
		{
		individualTab.setBackgroundResource(R.drawable.oval_selected_background);

		individualTab.setTextColor(Color.parseColor("#FFFFFF"));
		entityFrame.setBackgroundResource(R.drawable.oval_selected_white_fillbackground);
		entityTab.setTextColor(Color.parseColor("#8f00ff"));
		infoText.setVisibility(View.GONE);
		selectedTab = 0;
		}
	if (tabId == 1) 
		{
		entityFrame.setBackgroundResource(R.drawable.oval_selected_background);
		entityTab.setTextColor(Color.parseColor("#FFFFFF"));
		individualTab.setBackgroundResource(R.drawable.oval_selected_white_fillbackground);
		individualTab.setTextColor(Color.parseColor("#8f00ff"));
		infoText.setVisibility(View.VISIBLE);
		// Passing empty text makes onShowPopupWindow show the default entity explanation under the
		// entity tab.
		onShowPopupWindow(entityTab, "");
		selectedTab = 1;
		}
	}

private void clickListener() 
	{
	aliasField.addTextChangedListener(new TextWatcher() 
		{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {


			}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			}

		@Override
		public void afterTextChanged(Editable s) 
			{

			// Reacts after each edit; setText below re-enters this watcher, but the new text of
			// one or zero characters matches neither rule, so the recursion stops.
			String nickname = s.toString();

			// A two-character alias containing a space is trimmed, so "a " becomes "a".
			if (nickname.length() == 2 && nickname.contains(" ")) 
				{
				aliasField.setText(nickname.trim());
				}
			// Longer text with a space in either of its first two positions is cleared, so " ab"
			// and "a b" both become empty.
			if (nickname.length() > 2) 
				{
				if (nickname.charAt(0) == ' ' || nickname.charAt(1) == ' ') 
					{
					aliasField.setText("");
					}
				}
			}
		});
	nickInfoText.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			String nickname = getResources().getString(
					R.string.nick_baloon_txt);
			// Shows the nickname help text from resources in the same drop-down used for the
			// entity explanation.
			onShowPopupWindow(nickInfoText, nickname);

			}

		});
	logoutRipple.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			// All stored preferences are cleared before the login screen opens and this one
			// closes.
			AppPreferences.getInstance().clearAppPrefernces();
			startActivity(new Intent(BasicDetailsActivity.this,
					LoginActivity.class));
			finish();

			}
		});

	dobText.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View view) 
			{
			try 
				{
				// Opens the age-group list under the date text; any exception while building the
				// popup is printed and the click does nothing else.
				dobText.getText().toString().equals(getResources().getString(R.string.dateofbirth));
				openagegrouppopup(view);
				} catch (Exception e)
					{
					e.printStackTrace();
					}

			}
		});

	goButton.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			validatefields();
			}
		});

	entityTab.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			// changeTab(1) also shows the entity info popup; the alias is cleared because in this
			// mode it no longer follows the first name.
			BasicDetailsActivity.this.changeTab(1);
			aliasField.setText("");
			aliasField
					.setHint(getResources().getString(R.string.entitityname));
			firstNameField.setHint(getResources().getString(R.string.entitity_first_name));
			lastNameField.setHint(getResources().getString(R.string.entitity_last_name));
			// genderText now shows the type prompt, which validatefields checks for and which
			// sends its click to openTypePopup.
			genderText
					.setText(getResources().getString(R.string.type));
			entityFrame.setBackgroundResource(R.drawable.oval_selected_background);
			entityTab.setTextColor(Color.parseColor("#FFFFFF"));
			individualTab.setBackgroundResource(R.drawable.oval_selected_white_fillbackground);
			individualTab.setTextColor(Color.parseColor("#8f00ff"));

			// The date and age-group rows are hidden, so the second age-group label is set and
			// converted by calculate_age; this gives DOB a value and lets the date check in
			// validatefields pass for entities.
			dobText.setVisibility(View.GONE);
			ageGroupView.setVisibility(View.GONE);
			genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization32, 0, R.drawable.ic_expand_more_white_24dp, 0);
			genderText.setPadding(15, 15, 15, 15);
			genderText.setCompoundDrawablePadding(10);
			final LinearLayout.LayoutParams genderlay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			genderlay.setMargins((20),5, 10, 0);
			genderText.setLayoutParams(genderlay);
			dobText.setText(ageGroups.get(1).toString());
			calculate_age();
			}

		});
	individualTab.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			// Restores the individual hints and the gender prompt; the date text is not reset, so
			// a label set while in entity mode stays shown and DOB keeps its value.
			BasicDetailsActivity.this.changeTab(0);
			aliasField.setText("");
			aliasField.setHint(getResources().getString(R.string.nickname));
			genderText.setText(getResources().getString(R.string.Gender));
			firstNameField.setHint(getResources().getString(R.string.firstName));
			lastNameField.setHint(getResources().getString(R.string.lastName));
			dobText.setVisibility(View.VISIBLE);
			ageGroupView.setVisibility(View.VISIBLE);

			individualTab.setBackgroundResource(R.drawable.oval_selected_background);
			individualTab.setTextColor(Color.parseColor("#FFFFFF"));

			entityFrame.setBackgroundResource(R.drawable.oval_selected_white_fillbackground);
			entityTab.setTextColor(Color.parseColor("#8f00ff"));

			genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.genders32, 0, R.drawable.ic_expand_more_white_24dp,0);
			genderText.setPadding(15, 15, 15, 15);
			genderText.setCompoundDrawablePadding(10);
			final LinearLayout.LayoutParams genderlay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			genderlay.setMargins(20,5, 10, 0);
			genderText.setLayoutParams(genderlay);
			}
		});

	activityLayout.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{

			}

		});
	basicDetailsLayout.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{

			}
		});
	termsText.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			openTermsAndConditionDialog();

			}
		});
	genderText.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			// The same view is the type chooser in entity mode and the gender chooser in
			// individual mode.
			if(selectedTab == 1)
			{
				openTypePopup(v);
			}
			else
			{
			openGenderPopup(v);
			}
				}
		});
	}
/**
 * Shows four gender choices as a focusable drop-down as wide as the anchor. A choice copies its
 * label into genderText and dismisses, and validatefields only checks that the text is no longer
 * the gender prompt.
 */
private void openGenderPopup(View v) 
	{
	final PopupWindow popup = new PopupWindow(BasicDetailsActivity.this);
	View Layout = this.getLayoutInflater().inflate(R.layout.popup_gender,
			null);

	TextView tv_male = (TextView) Layout.findViewById(R.id.tv_male);
	TextView tv_female = (TextView) Layout.findViewById(R.id.tv_female);
	TextView tv_others = (TextView) Layout.findViewById(R.id.tv_others);
	TextView tv_undisclosed = (TextView) Layout.findViewById(R.id.tv_undisclosed);
	popup.setContentView(Layout);
	popup.setHeight(LayoutParams.WRAP_CONTENT);
	popup.setWidth(v.getWidth());
	popup.setFocusable(true);
	popup.setBackgroundDrawable(new BitmapDrawable());
	popup.showAsDropDown(v);
	YoYo.with(Techniques.Landing)
			.duration(700)
			.playOn(Layout);

	tv_male.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			genderText.setText(tv_male.getText().toString());
			popup.dismiss();
			}
		});
	tv_female.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			genderText.setText(tv_female.getText().toString());
			popup.dismiss();
			}
		});
	tv_others.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			genderText.setText(tv_others.getText().toString());
			popup.dismiss();
			}
		});
	tv_undisclosed.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			genderText.setText(tv_undisclosed.getText().toString());
			popup.dismiss(); 
			}
		});
	}

/**
 * Entity counterpart of the gender popup with two type choices; the chosen label replaces the type
 * prompt in genderText.
 */
private void openTypePopup(View v) 
	{
	final PopupWindow popup = new PopupWindow(BasicDetailsActivity.this);
	View Layout = this.getLayoutInflater().inflate(R.layout.popup_type,
			null);

	TextView tv_legal = (TextView) Layout.findViewById(R.id.tv_legal);
	TextView tv_informal = (TextView) Layout.findViewById(R.id.tv_informal);
	popup.setContentView(Layout);
	popup.setHeight(LayoutParams.WRAP_CONTENT);
	popup.setWidth(v.getWidth());
	popup.setFocusable(true);
	popup.setBackgroundDrawable(new BitmapDrawable());
	popup.showAsDropDown(v);
	YoYo.with(Techniques.Landing)
			.duration(700)
			.playOn(Layout);

	tv_legal.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			genderText.setText(tv_legal.getText().toString());
			popup.dismiss();
			}
		});
	tv_informal.setOnClickListener(new OnClickListener() 
		{

		@Override
		public void onClick(View v) 
			{
			genderText.setText(tv_informal.getText().toString());
			popup.dismiss();
			}
		});
	}

/**
 * Lists the individual age groups under the date text; picking one copies its label into dobText
 * and immediately runs calculate_age, so DOB and AppData.age follow every selection.
 */
private void openagegrouppopup(View v) 
	{
	final PopupWindow popup = new PopupWindow(BasicDetailsActivity.this);
	View Layout = this.getLayoutInflater().inflate(R.layout.age_group_popup,
			null);

	ListView lv = (ListView) Layout.findViewById(R.id.age_list);
	popup.setContentView(Layout);
	popup.setHeight(LayoutParams.WRAP_CONTENT);
	popup.setWidth(v.getWidth());
	popup.setFocusable(true);
	popup.setBackgroundDrawable(new BitmapDrawable());
	lv.setAdapter(new Myagreadapter());

	popup.showAsDropDown(v);
	YoYo.with(Techniques.Landing)
			.duration(700)
			.playOn(Layout);
	lv.setOnItemClickListener(new OnItemClickListener() 
		{
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) 
			{
			dobText.setText(ageGroups.get(position).toString());
			calculate_age();
			popup.dismiss();
			}
		});
	}

/**
 * Rows come straight from ageGroups by position; getItem and getItemId return placeholders, so the
 * click handler reads ageGroups itself.
 */
public class Myagreadapter extends BaseAdapter 
	{
	@Override
	public int getCount() 
		{
		return ageGroups.size();
		}

	@Override
	public Object getItem(int position) {
		return null;
		}

	@Override
	public long getItemId(int position) {
		return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
		{
		LayoutInflater inflater = getLayoutInflater();
		// A fresh row is inflated on every call; convertView is not consulted.
		View row = inflater.inflate(R.layout.age_group_popup_row, parent, false);

		TextView group = (TextView) row.findViewById(R.id.age_text);

		group.setText(ageGroups.get(position).toString());

		return row;

		}

	}

/**
 * Shows the terms page from the app's assets in a full-screen, untitled dialog with a transparent
 * window background.
 */
private void openTermsAndConditionDialog() 
	{
	final Dialog dialog = new Dialog(BasicDetailsActivity.this);

	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	dialog.getWindow().setBackgroundDrawable(
			new ColorDrawable(Color.TRANSPARENT));

	dialog.setContentView(R.layout.dialog_terms_and_condition);

	ImageView tv_cancel = (ImageView) dialog
			.findViewById(R.id.iv_terms_close);
	WebView webV = (WebView) dialog.findViewById(R.id.wv);

	// JavaScript is enabled for the bundled terms page.
	webV.getSettings().setJavaScriptEnabled(true);
	webV.loadUrl("file:///android_asset/test.html");

	tv_cancel.setOnClickListener(new OnClickListener() 
		{
		@Override
		public void onClick(View v) 
			{
			dialog.dismiss();

			}
		});
	dialog.show();
	// Not cancelable, so the back key and outside taps do not close it; only the close icon does.
	dialog.setCancelable(false);

	}

/**
 * Picks an exact birth date while enforcing a minimum age of thirteen. With L as this year minus
 * 13, a date later than today's day and month in year L is replaced by today's day and month in
 * year L with a warning toast; other dates are kept. The DOB fields record the shown result.
 */
public void DateDialog() 
	{
	OnDateSetListener listener = new OnDateSetListener() 
		{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) 
			{
			// Any year after L is clamped.
			if (year > (Calendar.getInstance().get(Calendar.YEAR) - 13)) 
				{
				dobText.setText(Calendar.getInstance().get(
						Calendar.DAY_OF_MONTH)
						+ "-"
						+ getMonthName(Calendar.getInstance().get(
						Calendar.MONTH))
						+ "-"
						+ (Calendar.getInstance().get(Calendar.YEAR) - 13)
				);

				Toast.makeText(
						BasicDetailsActivity.this,
						getResources().getString(
								R.string.agerestrictiondate),
						Toast.LENGTH_SHORT).show();
				DOB_DAY = Calendar.getInstance().get(
						Calendar.DAY_OF_MONTH);
				DOB_MONTH = Calendar.getInstance().get(
						Calendar.MONTH);
				DOB_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 13;
				} else {
					// The month only matters when the year equals L; any earlier year is accepted
					// as picked.
					if (monthOfYear >= Calendar.getInstance().get(Calendar.MONTH)) 
						{
						if (year == Calendar.getInstance().get(Calendar.YEAR) - 13) 
							{
							// In year L, a month after the current month is clamped.
							if (monthOfYear > Calendar.getInstance().get(
									Calendar.MONTH)) 
								{
								dobText.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
										+ "-"
										+ getMonthName(Calendar.getInstance().get(Calendar.MONTH))
										+ "-"
										+ (Calendar.getInstance().get(Calendar.YEAR) - 13));

								Toast.makeText(
										BasicDetailsActivity.this,
										getResources()
												.getString(
														R.string.agerestrictiondate),
										Toast.LENGTH_SHORT).show();
								DOB_DAY = Calendar.getInstance().get(
										Calendar.DAY_OF_MONTH);
								DOB_MONTH = Calendar.getInstance().get(Calendar.MONTH);
								DOB_YEAR = Calendar.getInstance().get(
										Calendar.YEAR)
										- 13;
								} else if (monthOfYear < Calendar.getInstance()
										.get(Calendar.MONTH)) 
									{
									DOB_DAY = dayOfMonth;
									DOB_MONTH = monthOfYear;
									DOB_YEAR = year;
									dobText.setText(DOB_DAY
											+ "-"
											+ getMonthName(DOB_MONTH)
											+ "-" + DOB_YEAR);

									} else {
										// Same month in year L: the day decides. With today the
										// 15th, the 20th is clamped to the 15th while the 10th or
										// the 15th is kept.
										if (dayOfMonth > Calendar.getInstance().get(
												Calendar.DAY_OF_MONTH)) 
											{
											dobText.setText(Calendar.getInstance().get(
															Calendar.DAY_OF_MONTH)
															+ "-"
															+ getMonthName(Calendar.getInstance().get(Calendar.MONTH))
															+ "-"
															+ (Calendar.getInstance()
																	.get(Calendar.YEAR) - 13));

											Toast.makeText(
													BasicDetailsActivity.this,
													getResources()
															.getString(
																	R.string.agerestrictiondate),
													Toast.LENGTH_SHORT).show();
											DOB_DAY = Calendar
													.getInstance().get(
															Calendar.DAY_OF_MONTH);
											DOB_MONTH = Calendar.getInstance().get(Calendar.MONTH);
											DOB_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 13;
											} else {
												DOB_DAY = dayOfMonth;
												DOB_MONTH = monthOfYear;
												DOB_YEAR = year;
												dobText.setText(DOB_DAY
														+ "-"
														+ getMonthName(DOB_MONTH)
														+ "-"
														+ DOB_YEAR);
												}

										}

							} else {
								// Year before L: accepted as picked.
								dobText.setText(dayOfMonth
										+ "-"
										+ getMonthName(monthOfYear)
										+ "-"
										+ year);
								DOB_DAY = dayOfMonth;
								DOB_MONTH = monthOfYear;
								DOB_YEAR = year;
								}

						} else {
							// Month before the current one, with the year at most L: accepted as
							// picked.
							dobText.setText(dayOfMonth
									+ "-"
									+ getMonthName(monthOfYear)
									+ "-"
									+ year);
							DOB_DAY = dayOfMonth;
							DOB_MONTH = monthOfYear;
							DOB_YEAR = year;
						}
				}
			// Age is the current year minus the picked year, not the clamped DOB_YEAR.
			AppData.age = Calendar.getInstance().get(Calendar.YEAR) - year;

			}

		};

	// Opens at the last accepted or clamped date, or at today thirteen years back on the first
	// use.
	DatePickerDialog dialog = new DatePickerDialog(BasicDetailsActivity.this,
			listener, DOB_YEAR, DOB_MONTH, DOB_DAY);
	dialog.show();

	}
/**
 * Static entry points that forward to the private popup, dialog and tab methods of the given
 * activity.
 */
public static void showAgeGroupPopup(final BasicDetailsActivity activity, View v) {
		activity.openagegrouppopup(v);
	}
public static void showTermsDialog(final BasicDetailsActivity activity) {
		activity.openTermsAndConditionDialog();
	}
public static void showGenderPopup(final BasicDetailsActivity activity, View v) {
		activity.openGenderPopup(v);
	}
public static void showTypePopup(final BasicDetailsActivity activity, View v) {
		activity.openTypePopup(v);
	}
public static void selectTab(final BasicDetailsActivity activity, final int invitesTabIndex) {
		activity.changeTab(invitesTabIndex);
	}
/**
 * Maps a zero-based Calendar month to a three-letter upper-case name: 0 gives "JAN" and 11 gives
 * "DEC". Any index outside 0 to 11 returns an empty string.
 */
public static String getMonthName(int monthNumber) 
	{

	String monthName = "";

	switch (monthNumber + 1) 
		{

		case 1:
			monthName = "JAN";
			break;
		case 2:
			monthName = "FEB";
			break;
		case 3:
			monthName = "MAR";
			break;
		case 4:
			monthName = "APR";
			break;
		case 5:
			monthName = "MAY";
			break;
		case 6:
			monthName = "JUN";
			break;
		case 7:
			monthName = "JUL";
			break;
		case 8:
			monthName = "AUG";
			break;
		case 9:
			monthName = "SEP";
			break;
		case 10:
			monthName = "OCT";
			break;
		case 11:
			monthName = "NOV";
			break;
		case 12:
			monthName = "DEC";
			break;
		}
	return monthName;
	}

/**
 * Fills city, state, country and postalCode from the first provider whose last known location the
 * geocoder can resolve to an address. Errors are printed and leave the fields as they were.
 */
public void getlocation() 
	{
	try 
		{
		// Both checks return 0 when granted and a negative value when denied, so a non-zero sum
		// means at least one location permission is missing; the request runs asynchronously with
		// code 1111 and the lookup below still proceeds.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) + ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION}, 1111);

		}

		LocationManager locationManager = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		Geocoder geocoder;
		List<Address> addresses;
		geocoder = new Geocoder(getApplicationContext());
		Location location;
		// Providers are tried in the order LocationManager lists them; the loop breaks at the
		// first non-empty geocoder result, so later providers are not consulted.
		for (String provider : locationManager.getAllProviders()) 
			{
			location = locationManager.getLastKnownLocation(provider);
			if (location == null) 
				{
				continue;
				}
			try
				{
				// Asks for at most one address; an IOException or other failure for one provider
				// is printed and the next provider is tried.
				addresses = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (addresses != null && addresses.size() > 0)
					{
					country = addresses.get(0).getCountryName();
					city = addresses.get(0).getLocality();
					postalCode = addresses.get(0).getPostalCode();
					state = addresses.get(0).getAdminArea();
					break;
					}
			
				} catch (IOException e) 
				{
				e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					}
			}

		// Address getters may return null for a missing part, so every field is brought back to an
		// empty string.
		if (postalCode == null) 
			{
			postalCode = "";
			}
		if (country == null) 
			{
			country = "";
			}

		if (city == null) 
			{

			city = "";
			}
		if (state == null) 
			{

			state = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			}

	}

/**
 * Shows a text bubble under the view; blank or whitespace-only text is replaced by the default
 * entity explanation from resources.
 */
public void onShowPopupWindow(View view, String text) 
	{
	final PopupWindow popup = new PopupWindow(BasicDetailsActivity.this);
	View Layout = this.getLayoutInflater().inflate(R.layout.popup_entity, null);

	TextView tv = (TextView) Layout.findViewById(R.id.popup_txt);
	tv.setText(text.toString().trim().length()==0?getResources().getString(R.string.entity_popup_txt):text);

	popup.setContentView(Layout);
	popup.setHeight(LayoutParams.WRAP_CONTENT);
	popup.setWidth(LayoutParams.WRAP_CONTENT);
	popup.setFocusable(true);
	popup.setBackgroundDrawable(new BitmapDrawable());
	popup.showAsDropDown(view);
	YoYo.with(Techniques.BounceInUp)
			.duration(800)
			.playOn(Layout);

	}

/**
 * Same bubble as onShowPopupWindow, but the message is shown as given, with no default for blank
 * input.
 */
public void onShowPopupWindowformail(View view, String message) {
		final PopupWindow popup = new PopupWindow(BasicDetailsActivity.this);
		View Layout = this.getLayoutInflater().inflate(R.layout.popup_entity, null);

		TextView tv = (TextView) Layout.findViewById(R.id.popup_txt);
		tv.setText(message + "");

		popup.setContentView(Layout);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(view);
		YoYo.with(Techniques.BounceInUp)
				.duration(800)
				.playOn(Layout);

		}

/**
 * Checks in order: first name, last name, age group chosen, alias, gender or type chosen, terms
 * accepted. It stops at the first failure, shows an error or toast, and calls RegisterPerson only
 * when all pass.
 */
public void validatefields() 
	{
	// A name passes when it matches its pattern and has at least one non-blank character.
	if (isValiName(firstNameField.getText().toString(), "Fname") && firstNameField.getText().toString().trim().length() >= 1) 
		{
		if (isValiName(lastNameField.getText().toString(), "Lname") && lastNameField.getText().toString().trim().length() >= 1) 
			{
			// dobText still showing the date-of-birth prompt means no age group was chosen;
			// earlier field errors are cleared so only this toast shows.
			if (dobText.getText().toString().equals(getResources().getString(R.string.dateofbirth))) 
				{
				firstNameField.setError(null);
				lastNameField.setError(null);
				aliasField.setError(null);
				Toast toast = Toast.makeText(this, R.string.dobtoast, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				} else {
					// The alias needs at least two characters after trimming, besides matching the
					// Alias pattern.
					if (isValiName(aliasField.getText().toString(), "Alias") && aliasField.getText().toString().trim().length() >= 2) 
						{

						// In individual mode the gender prompt still being shown means no choice
						// was made; in entity mode the type prompt plays the same role.
						if (genderText
								.getText()
								.toString()
								.equals(getResources()
										.getString(R.string.Gender))) 
									{

							Toast toast = Toast.makeText(this, getResources().getString(R.string.addgender), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							} else if (genderText
									.getText()
									.toString()
									.equals(getResources()
											.getString(R.string.type)))
									{

									Toast toast = Toast.makeText(this, getResources().getString(R.string.addtype), Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									} else 
									{

									if (termsCheckBox.isChecked()) 
										{
										// The alias is saved first because setting the first-name
										// text fires its watcher, which in individual mode
										// overwrites the alias with the first name; restoring it
										// keeps what the user typed.
										alias = aliasField.getText().toString();
										// Upper-cases only the first character of the untrimmed
										// first name; "anna" becomes "Anna".
										firstNameField.setText(firstNameField.getText().toString().substring(0, 1).toUpperCase() + firstNameField.getText().toString().substring(1));
										aliasField.setText(alias);
										RegisterPerson();
										} else {
											Toast.makeText(BasicDetailsActivity.this, R.string.terms,
													Toast.LENGTH_SHORT)
													.show();
											}

									}
						} else {

						int color = getResources().getColor(R.color.pink);
						ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
						String aliaserror;
						if (isValiName(lastNameField.getText().toString(), "Alias") && aliasField.getText().toString().trim().length() < 2) {
							aliaserror = getResources().getString(
									R.string.nick_name_msg);
							} else {
								aliaserror = getResources().getString(
										R.string.Nickorentityname);
								}
						// The whole message is coloured with the pink resource colour before being
						// set as the field's error, and focus moves to that field.
						SpannableStringBuilder aliascolors = new SpannableStringBuilder(
								aliaserror);
						aliascolors.setSpan(fgcspan, 0, aliaserror.length(), 0);
						aliasField.requestFocus();
						aliasField.setError(aliascolors);

						}

			}
		} else {
			int color = getResources().getColor(R.color.pink);
			String lnameerrror;
			// The length message shows only for text that passes the pattern yet is blank, such as
			// a single space; empty text fails isValiName and gets the invalid-name message.
			if (isValiName(lastNameField.getText().toString(), "Lname") && lastNameField.getText().toString().trim().length() < 1) 
				{
				lnameerrror = getResources().getString(
						R.string.lname_length_msg);
				} else 
					{
					lnameerrror = getResources().getString(
							R.string.lnameerrormsg);
					}
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
			SpannableStringBuilder lnamecolors = new SpannableStringBuilder(
					lnameerrror);
			lnamecolors.setSpan(fgcspan, 0, lnameerrror.length(), 0);
			lastNameField.requestFocus();
			lastNameField.setError(lnamecolors);
			}
		} else {
			int color = getResources().getColor(R.color.pink);
			String fnameerrror;
			// Same choice as for the last name: " " gets the length message, while "" or "J0hn"
			// get the invalid-name message under the English rules.
			if (isValiName(firstNameField.getText().toString(), "Fname") && firstNameField.getText().toString().trim().length() < 1) 
				{
				fnameerrror = getResources().getString(
						R.string.fname_length_msg);
				} else {
					fnameerrror = getResources().getString(
							R.string.fnameerrormsg);
					}
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
			SpannableStringBuilder fnamecolors = new SpannableStringBuilder(
					fnameerrror);
			fnamecolors.setSpan(fgcspan, 0, fnameerrror.length(), 0);
			firstNameField.requestFocus();
			firstNameField.setError(fnamecolors);
			}
	}

/**
 * Shows the loader, records the person type and posts the form; the response or error listener
 * closes the loader, and on success leaves the screen.
 */
public void RegisterPerson() 
	{
	OpenLoader(BasicDetailsActivity.this);
	// Individual mode sends NetworkUtility.individual_person, entity mode sends entity_person; the
	// value is also saved in preferences before the request is sent.
	personType = (selectedTab == 0) ? NetworkUtility.individual_person
			: NetworkUtility.entity_person;
	AppPreferences.getInstance().save_Person(personType);
	StringRequest mRequest = new StringRequest(Request.Method.POST,
			NetworkUtility.profileregister,
			new Response.Listener<String>() {

		@Override
		public void onResponse(String response) 
			{
					try
						{
						JSONObject jObject = new JSONObject(response);
						// A failed reply flagged as blocked sets AppData.blocked, clears
						// preferences and returns to login. A missing "blocked" key throws a
						// JSONException, handled below.
						if (jObject.getString("success").equals("0") && jObject.getString("blocked").equals("Y")) 
							{
							AppData.blocked = true;
							startActivity(new Intent(BasicDetailsActivity.this, LoginActivity.class));
							finish();
							AppPreferences.getInstance().clearAppPrefernces();
							}

						// On success, a blocked account still goes to login with preferences
						// cleared; otherwise the main screen opens, the server's "msg" is toasted
						// and the login status is stored.
						if (jObject.getString("success").equals("1")) 
							{
							if (jObject.getString("blocked").equals("Y")) 
								{
								AppData.blocked = true;
								startActivity(new Intent(BasicDetailsActivity.this,
										LoginActivity.class));
								AppPreferences.getInstance().clearAppPrefernces();
								} else {
									String msg = jObject.getString("msg");

									startActivity(new Intent(BasicDetailsActivity.this,
											MainActivity.class));
									Toast.makeText(BasicDetailsActivity.this, msg,
											Toast.LENGTH_LONG).show();
									AppPreferences.getInstance().setLoginStatus(true);
									}
							
							// Both success paths close this screen.
							finish();
							} else {
								
								// Any other success value keeps the user on the form with the
								// loader closed.
								closeLoader();
								}
						} catch (JSONException e) {
						e.printStackTrace();
						closeLoader();
						}

			closeLoader();
			}
		}, new Response.ErrorListener()
		{

		@Override
		public void onErrorResponse(VolleyError error) {

			// Timeouts and missing connections get the no-internet message; every other Volley
			// error gets the server-error message.
			if (error instanceof TimeoutError
					|| error instanceof NoConnectionError) {
				Toast.makeText(
						BasicDetailsActivity.this,
						getResources().getString(
								R.string.nointernetmsg),
						Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(
							BasicDetailsActivity.this,
							getResources().getString(
									R.string.servererrormsg),
							Toast.LENGTH_LONG).show();
					}
			closeLoader();
			}
		})
		{
		@Override
		public Map<String, String> getParams() {
			Map<String, String> param = new HashMap<String, String>();
			if (city == null) 
				{
				city = "";
				}
			if (state == null) 
				{
				state = "";
				}
			if (country == null) 
				{
				country = "";
				}
			if (postalCode == null) 
				{
				postalCode = "";
				}

			if (postalCode == null) 
				{
				postalCode = "";
				}
			param.put("user_id", AppPreferences.getInstance()
					.getuser_id());
			param.put("fname", firstNameField.getText().toString().trim());
			param.put("lname", lastNameField.getText().toString().trim());
			// DOB is the "1-Jan-<year>" text from calculate_age, not the label shown in dobText.
			param.put("dob", DOB);
			param.put("gender", genderText.getText().toString());
			param.put("city", city);
			param.put("state", state);
			param.put("country", country);
			param.put("postal_code", postalCode);
			param.put("alias", aliasField.getText().toString().trim());
			param.put("person", personType);
			param.put("check_token", NetworkUtility.check_token);
			param.put("app_version", AppPreferences.getInstance().getappversion());
			param.put("platform", NetworkUtility.platform);
			param.put("lang_code", AppPreferences.getInstance().getlangcode());
			param.put("device_id", AppPreferences.getInstance().getdeviceid());

			AppPreferences.getInstance().save_Nickname(aliasField.getText().toString());
			return param;
			}
		};

	// The timeout comes from NetworkUtility.timeouttime, with Volley's default retry count and
	// backoff multiplier.
	RequestQueue requestQueue = RequestHelpers
			.queue(BasicDetailsActivity.this);
	// The retry policy is set before the request is queued.
	mRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
			DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	requestQueue.add(mRequest);
	}

// Turns the selected age group into an approximate birth date (1 January of the derived year).
public void calculate_age() 
	{
	// Two label forms are accepted. With C the calendar year, a label with '-' such as "18-24"
	// gives k = (C-1) - 18 = C-19, DOB "1-Jan-(C-19)" and age C - k = 19; both parts around '-'
	// must parse as integers. A label without '-' such as "65 ..." gives k = C-65, DOB
	// "1-Jan-(C-65)" and age 65.
	DOB = dobText.getText().toString();
	int year = calendar.get(Calendar.YEAR) - 1;
	if (DOB.contains("-")) 
		{
		String[] YEAR = DOB.split("-");
		String Y = YEAR[0];
		String M = YEAR[1];
		int k = year - Integer.parseInt(Y);
		Integer.parseInt(M);
		DOB = "1-Jan-" + String.valueOf(k);
		AppData.age = (year + 1) - k;
		} else {
			String[] YEAR = DOB.split(" ");
			String Y = YEAR[0];
			int k = (year + 1) - Integer.parseInt(Y);
			AppData.age = Integer.parseInt(Y);
			DOB = "1-Jan-" + String.valueOf(k);

			}
	}

/**
 * Creates a new full-screen, non-cancelable loader dialog each call and keeps it in loaderDialog
 * so closeLoader can dismiss it; the back key cannot close it.
 */
public void OpenLoader(Activity a) {

		loaderDialog = new Dialog(a);
		loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loaderDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		loaderDialog.setContentView(R.layout.dialog_loader);
		// Sets the size of the loader dialog's window.
		loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		loaderProgress = (ProgressBar) loaderDialog
				.findViewById(R.id.avi);
		TextView loaderText = (TextView) loaderDialog
				.findViewById(R.id.avi_text);
		loaderText.setText(getResources().getString(R.string.pleasewait));
		loaderDialog.setCancelable(false);
		loaderProgress.setVisibility(View.VISIBLE);
		loaderDialog.show();
		}
/**
 * Dismisses the last loader opened; without an earlier OpenLoader call, loaderDialog is null and
 * nothing happens.
 */
public void closeLoader() 
	{

	if (loaderDialog != null) 
		{
		loaderDialog.dismiss();
		}
	}
}
