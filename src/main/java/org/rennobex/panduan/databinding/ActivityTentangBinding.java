/*
 * Holds typed references to the views of the activity_tentang layout. Inflation passes the new
 * view to bind, which finds each required child by ID and either returns the binding or throws a
 * NullPointerException naming the first ID not found. The root is exposed twice, through getRoot
 * and as the main field.
 */
package org.rennobex.panduan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.rennobex.panduan.R;

public final class ActivityTentangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView kotakSaranLink;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView rennobexLink;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView version;

  /**
   * Private; only bind creates instances, and only once every view reference is non-null.
   */
  private ActivityTentangBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView kotakSaranLink, @NonNull RelativeLayout main, @NonNull TextView rennobexLink,
      @NonNull ScrollView scrollView, @NonNull TextView titleTextView, @NonNull Toolbar toolbar,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.kotakSaranLink = kotakSaranLink;
    this.main = main;
    this.rennobexLink = rennobexLink;
    this.scrollView = scrollView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTentangBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTentangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches manually below; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_tentang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTentangBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id set to the view that was
    // missing; with several missing, the one checked first here (backButton before kotakSaranLink,
    // and so on) is reported.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.kotakSaranLink;
      TextView kotakSaranLink = ViewBindings.findChildViewById(rootView, id);
      if (kotakSaranLink == null) {
        break missingId;
      }

      // main needs no lookup because it is the root; the cast throws ClassCastException if the
      // layout root is some other view type.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.rennobexLink;
      // A null from findChildViewById skips to the error path below.
      TextView rennobexLink = ViewBindings.findChildViewById(rootView, id);
      if (rennobexLink == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, matching the getRoot return type.
      return new ActivityTentangBinding((RelativeLayout) rootView, backButton, kotakSaranLink,
          main, rennobexLink, scrollView, titleTextView, toolbar, version);
    }
    // Converts the failing ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
