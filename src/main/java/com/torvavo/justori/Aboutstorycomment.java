/*
 * Screen with three tabs sharing one container, cmt_frag. Each tab method sets its own indicator
 * to #9900ff, greys the other two with #aba5a5, shows only its own arrow, and replaces the
 * container's fragment. The button names do not match the tabs they open: btn_new opens the story
 * tab, btn_draft the comment tab, and btn_publish the FragmentNew tab. The "mode" intent extra
 * picks the first tab. The views must be looked up before any tab method runs, since each one
 * dereferences all six indicator and arrow fields.
 */
package com.torvavo.justori;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torvavo.justori.fragments.FragmentNew;
import com.torvavo.justori.fragments.Fragmentlibabtstory;
import com.torvavo.justori.fragments.Fragmentlibcmt;

public class Aboutstorycomment extends BaseActivity {
   public ImageView backButton;
   public ImageView newArrow;
   public ImageView draftArrow;
   public ImageView publishArrow;
   public Button newButton;
   public Button draftButton;
   public Button publishButton;
   public View newIndicator;
   public View draftIndicator;
   public View publishIndicator;
   private void abt_storybtnClick() {
      this.newIndicator.setBackgroundColor(Color.parseColor("#9900ff"));
      this.draftIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
      this.publishIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
      this.newArrow.setVisibility(View.VISIBLE);
      this.draftArrow.setVisibility(View.GONE);
      this.publishArrow.setVisibility(View.GONE);
      // replace removes any fragment already in cmt_frag, so only one tab's content is attached at
      // a time.
      this.getSupportFragmentManager().beginTransaction().replace(R.id.cmt_frag, new Fragmentlibabtstory(), "key3").commit();
   }

   /**
    * The listeners route through the static open helpers, which call the private tab methods on
    * the given instance.
    */
   private void clickListener() {
      this.newButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Aboutstorycomment.openStory(Aboutstorycomment.this);
         }
      });
      this.draftButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Aboutstorycomment.openComment(Aboutstorycomment.this);
         }
      });
      this.publishButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Aboutstorycomment.openNew(Aboutstorycomment.this);
         }
      });
   }

   private void cmt_btnClick() {
      this.draftIndicator.setBackgroundColor(Color.parseColor("#9900ff"));
      this.newIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
      this.publishIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
      this.newArrow.setVisibility(View.GONE);
      this.draftArrow.setVisibility(View.VISIBLE);
      this.publishArrow.setVisibility(View.GONE);
      this.getSupportFragmentManager().beginTransaction().replace(R.id.cmt_frag, new Fragmentlibcmt(), "key4").commit();
   }

   /**
    * Static entry that switches the given screen to the comment tab.
    */
   public static void openComment(Aboutstorycomment aboutstorycomment) {
      aboutstorycomment.cmt_btnClick();
   }

   public static void openNew(Aboutstorycomment aboutstorycomment) {
      aboutstorycomment.stat_btnClick();
   }

   public static void openStory(Aboutstorycomment aboutstorycomment) {
      aboutstorycomment.abt_storybtnClick();
   }

   /**
    * Unlike the other tab methods, this one catches any exception, including one thrown by commit,
    * prints it and goes on. The tab may then be left half updated, with its highlight and arrow
    * changed but the old fragment still shown.
    */
   private void stat_btnClick() {
      try {
         this.publishIndicator.setBackgroundColor(Color.parseColor("#9900ff"));
         this.newIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
         this.draftIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
         this.newArrow.setVisibility(View.GONE);
         this.draftArrow.setVisibility(View.GONE);
         this.publishArrow.setVisibility(View.VISIBLE);
         this.getSupportFragmentManager().beginTransaction().replace(R.id.cmt_frag, new FragmentNew(), "key3").commit();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_aboutstorycomment);
      this.backButton = (ImageView)this.findViewById(R.id.iv_back);
      this.newIndicator = this.findViewById(R.id.vw_new);
      this.draftIndicator = this.findViewById(R.id.vw_draft);
      this.publishIndicator = this.findViewById(R.id.vw_publish);
      this.newArrow = (ImageView)this.findViewById(R.id.iv_new_arrow);
      this.draftArrow = (ImageView)this.findViewById(R.id.iv_draft_arrow);
      this.publishArrow = (ImageView)this.findViewById(R.id.iv_publish_arrow);
      this.newButton = (Button)this.findViewById(R.id.btn_new);
      this.draftButton = (Button)this.findViewById(R.id.btn_draft);
      this.publishButton = (Button)this.findViewById(R.id.btn_publish);
      this.clickListener();
      // "comment" opens the comment tab and any other non-null value opens the story tab. With no
      // extra, no tab method runs, so the container stays empty and the indicators keep their
      // layout colours.
      String mode = this.getIntent().getStringExtra("mode");
      if (mode != null) {
         if (mode.equals("comment")) {
            this.cmt_btnClick();
         } else {
            this.abt_storybtnClick();
         }
      }

      // Set after the tab choice, so the back button finishes the screen whichever tab opened
      // first.
      this.backButton.setOnClickListener(new FinishOnClickListener(this));
   }
}
