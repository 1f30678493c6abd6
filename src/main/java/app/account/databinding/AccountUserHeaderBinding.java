/*
 * Gathers the header's two images and three texts from an inflated account_user_header layout into
 * fields. inflate builds the layout and calls bind, which looks up the five views in order. bind
 * either returns a full binding or throws, naming the first view that is missing.
 */
package app.account.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.machineryzone.R;

/**
 * Binding for account_user_header.xml: greeting, name and avatar of the user.
 */
public final class AccountUserHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView greeting;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView userName;

  private AccountUserHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull ImageView avatarImage, @NonNull TextView greeting, @NonNull TextView firstName, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarImage = avatarImage;
    this.greeting = greeting;
    this.firstName = firstName;
    this.userName = userName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountUserHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent lends layout params here; addView below attaches only when asked and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.account_user_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountUserHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The five lookups stop at the first miss, so with avatar present and both greeting and
      // userName missing, only greeting is reported.
      id = R.id.avatar;
      // avatar and avatarImage are looked up by separate ids, and both are required.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.greeting;
      TextView greeting = ViewBindings.findChildViewById(rootView, id);
      if (greeting == null) {
        break missingId;
      }
      id = R.id.firstName;
      // Each result is cast to its field's type on assignment; a view of another class under this
      // id throws ClassCastException instead of the missing-view error.
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }
      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }
      return new AccountUserHeaderBinding((LinearLayout) rootView, avatar, avatarImage, greeting, firstName, userName);
    }
    // This runs only after a break; id then holds the missing view's id, which getResourceName
    // turns into its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
