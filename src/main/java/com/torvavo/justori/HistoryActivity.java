/*
 * History screen with reply and forward tabs. Tapping either button recolours the sent and
 * received views, swaps which direction icon is visible and changes the empty-list message. Two
 * adapters, each with a fixed five rows, inflate the reply and forward row layouts. View lookups
 * run first in onCreate because the listeners set up later use those fields.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class HistoryActivity extends BaseActivity
{
	public TextView headerTitle,noItemText;
	public ImageView backButton,sentIcon,receivedIcon;
	public Button replyButton,forwardButton;
	public View sentView,receivedView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);		
		
		
		// Order matters here: initial and eventListener use the fields that findView assigns and
		// would hit null otherwise.
		findView();
		initial();
		eventListener();		
	}
	
	private void findView() 
	{
		headerTitle = (TextView)findViewById(R.id.tv_header_title);
		backButton = (ImageView)findViewById(R.id.iv_back);
		replyButton = (Button)findViewById(R.id.btn_reply);
		forwardButton = (Button)findViewById(R.id.btn_forward);
		sentIcon = (ImageView)findViewById(R.id.iv_sent_icon);
		receivedIcon = (ImageView)findViewById(R.id.iv_received_icon);
		
		sentView = findViewById(R.id.vw_sent);
		receivedView = findViewById(R.id.vw_received);
		
		ListView historyList = (ListView)findViewById(R.id.lv_history);
		noItemText = (TextView)findViewById(R.id.tv_no_item);
	}
	
	private void initial() 
	{
		headerTitle.setText(getResources().getString(R.string.history));		
	}
	
	private void eventListener() 
	{
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		replyButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Reply highlights the sent side: sent gets color9, received gets
				// tabSeparatorColor, and only the sent icon shows.
				receivedView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
				sentView.setBackgroundColor(getResources().getColor(R.color.color9));
				
				receivedIcon.setVisibility(View.GONE);
				sentIcon.setVisibility(View.VISIBLE);
				
				noItemText.setText(getResources().getString(R.string.noitemreply));
			}
		});
		
		forwardButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Forward mirrors reply, with color9 on the received side and only the received
				// icon shown.
				receivedView.setBackgroundColor(getResources().getColor(R.color.color9));
				sentView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
				
				receivedIcon.setVisibility(View.VISIBLE);
				sentIcon.setVisibility(View.GONE);
				
				noItemText.setText(getResources().getString(R.string.noitemforward));
			}
		});
	}
	
	/**
	 * Adapter that reports five rows with no backing data: getItem returns null and every id is 0.
	 */
	public class MyAdapterReply extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return 5;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored as its tag is read back.
			ViewHolder holder = null;
			if(convertView == null)				
			{
				LayoutInflater layoutInflater = getLayoutInflater();
				convertView = layoutInflater.inflate(R.layout.listview_reply_history_row, parent, false);
				holder = new ViewHolder();						
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
				
			}
			
			return convertView;
		}
		
		/**
		 * The holder has no fields, so rows keep their inflated content unchanged.
		 */
		public class ViewHolder
		{
			
		}
		
	}
	
	/**
	 * Forward counterpart of MyAdapterReply, inflating listview_history_forward_row for each of
	 * its five rows.
	 */
	public class MyAdapterForward extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			return 5;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Same recycling as the reply adapter: inflate once, tag the row with a holder, and
			// reuse it afterwards.
			ViewHolder holder = null;
			if(convertView == null)				
			{
				LayoutInflater layoutInflater = getLayoutInflater();
				convertView = layoutInflater.inflate(R.layout.listview_history_forward_row, parent, false);
				holder = new ViewHolder();						
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
				
			}
			
			return convertView;
		}
		
		public class ViewHolder
		{
			
		}
		
	}
}
