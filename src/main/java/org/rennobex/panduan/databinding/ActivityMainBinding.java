/*
 * Holds typed references to the views of the main activity layout. Inflation goes through bind,
 * which looks up each required child by ID and either builds the binding or throws, naming the
 * first absent ID. The root itself serves as both the returned root and the overlay container.
 */
package org.rennobex.panduan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.rennobex.panduan.R;
import org.rennobex.panduan.utility.MovableFab;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bBook;

  @NonNull
  public final TextView bChapter;

  @NonNull
  public final ImageButton bLeft;

  @NonNull
  public final ImageButton bRight;

  @NonNull
  public final MovableFab fabChat;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  /**
   * Private; instances come only from bind, after every view has been found.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull TextView bBook,
      @NonNull TextView bChapter, @NonNull ImageButton bLeft, @NonNull ImageButton bRight,
      @NonNull MovableFab fabChat, @NonNull FrameLayout overlayContainer,
      @NonNull Toolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.bBook = bBook;
    this.bChapter = bChapter;
    this.bLeft = bLeft;
    this.bRight = bRight;
    this.fabChat = fabChat;
    this.overlayContainer = overlayContainer;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the view is added here, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so after a break it names the view that was not found;
    // lookups run in this order, so the earliest missing one in this sequence is reported.
    missingId: {
      id = R.id.bBook;
      // findChildViewById searches the root's descendants; a null result jumps past the return to
      // the error path.
      TextView bBook = ViewBindings.findChildViewById(rootView, id);
      if (bBook == null) {
        break missingId;
      }

      id = R.id.bChapter;
      TextView bChapter = ViewBindings.findChildViewById(rootView, id);
      if (bChapter == null) {
        break missingId;
      }

      id = R.id.bLeft;
      ImageButton bLeft = ViewBindings.findChildViewById(rootView, id);
      if (bLeft == null) {
        break missingId;
      }

      id = R.id.bRight;
      ImageButton bRight = ViewBindings.findChildViewById(rootView, id);
      if (bRight == null) {
        break missingId;
      }

      id = R.id.fabChat;
      MovableFab fabChat = ViewBindings.findChildViewById(rootView, id);
      if (fabChat == null) {
        break missingId;
      }

      // No lookup here: the overlay container is the root view itself, and the cast fails if the
      // layout's root is not a FrameLayout.
      FrameLayout overlayContainer = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, bBook, bChapter, bLeft, bRight, fabChat,
          overlayContainer, toolbar, webview);
    }
    // Turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
