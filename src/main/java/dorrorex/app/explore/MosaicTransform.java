/*
 * Rebuilds a widget list so that each run of three image or video posts inside a group turns into
 * one mosaic widget. Shorter runs and all other widgets stay where they were. One counter, shared
 * across every group in a single call, names the mosaics and alternates which element each one
 * emphasizes. Each mosaic element carries an intent that, when run, opens the post's label as a
 * scroll target through the owning fragment's dialogs.
 */
package dorrorex.app.explore;

import android.content.Context;
import android.net.Uri;

import dorrorex.app.explore.R;
import dorrorex.app.interfaces.Dialogs;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetGroup;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetList;
import dorrorex.app.model.widget.MosaicWidget;
import dorrorex.app.model.widget.PostWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Replaces the image and video posts of each widget group by mosaics of three elements.
 */
final class MosaicTransform extends Lambda<WidgetList> implements Function1<WidgetList, WidgetList> {
  final ExploreFragment exploreFragment;

  @Override public final WidgetList invoke(WidgetList list) {
    Intrinsics.checkParameterIsNotNull(list, "list");
    // The counter restarts at 0 on each invoke, so mosaic ids run mosaic/0, mosaic/1 and so on
    // within one list.
    Ref.IntRef index = new Ref.IntRef();
    index.element = 0;
    MosaicWidgetForElements mosaicWidgetForElements = new MosaicWidgetForElements(index);
    Iterable<WidgetGroup> groups = list.groups;
    Collection destination = new ArrayList();
    for (WidgetGroup postWidgetGroup : groups) {
      List mutableWidgets = new ArrayList();
      List<MosaicWidget.MosaicElement> photoElementsQueue = new ArrayList<>();
      List<Labeled> queuedPosts = new ArrayList<>();
      boolean hasPosts = false;
      for (Labeled widget : postWidgetGroup.widgets) {
        if (widget instanceof PostWidget) {
          Uri uri;
          boolean isVideo;
          PostWidget.Media media = ((PostWidget) widget).media;
          if (media instanceof PostWidget.Media.Images) {
            // Only the first image URL is used. A post with no URLs, or with media that is neither
            // images nor video, is skipped: it is not queued, it does not break the run, and it is
            // not copied into the rebuilt widgets.
            uri = (Uri) CollectionsKt.firstOrNull(((PostWidget.Media.Images) media).urls);
            if (uri == null) {
              continue;
            }
            isVideo = false;
          } else if (media instanceof PostWidget.Media.Video) {
            uri = ((PostWidget.Media.Video) media).previewUrl;
            isVideo = true;
          } else {
            continue;
          }
          WidgetIntent intent = new WidgetIntent(new WidgetIntent.Action.Execute(new OpenWidgetAction(widget)));
          // Video elements get a snow-colored play icon over their preview; image elements get no
          // overlay.
          WidgetIcon overlay = isVideo ? new WidgetIcon.LocalIcon(R.drawable.ic_play_24x24, PaletteColor.getSnow()) : null;
          photoElementsQueue.add(new MosaicWidget.MosaicElement(intent, overlay, new WidgetIcon.RemoteIcon(PaletteColor.getClementine(), uri)));
          queuedPosts.add(widget);
          // Example: posts A, B, C, D, E in a row give one mosaic from A, B and C. D and E are
          // still queued at the end of the group and are added back as plain posts.
          if (photoElementsQueue.size() == 3) {
            mutableWidgets.add(mosaicWidgetForElements.invoke(photoElementsQueue));
            photoElementsQueue.clear();
            queuedPosts.clear();
          }
          // This is set only for posts that reached the queue. A group whose posts were all
          // skipped keeps its original widgets, skipped posts included.
          hasPosts = true;
        } else {
          // A widget that is not a post breaks the run. A partial queue of one or two elements is
          // too short for a mosaic, so those posts stay in the list as they were.
          mutableWidgets.addAll(queuedPosts);
          photoElementsQueue.clear();
          queuedPosts.clear();
          mutableWidgets.add(widget);
        }
      }
      // At the end of a group, a leftover queue of one or two elements is too short for a
      // mosaic, so those posts stay in the list as they were.
      mutableWidgets.addAll(queuedPosts);
      WidgetGroup group = postWidgetGroup;
      // Only a group that queued at least one post is replaced by a copy holding the rebuilt
      // widgets.
      if (hasPosts) {
        if (!mutableWidgets.isEmpty()) {
          group = WidgetGroup.copy(postWidgetGroup, null, null, 8.0f, mutableWidgets, 3);
        } else {
          group = null;
        }
      }
      if (group != null) {
        destination.add(group);
      }
    }
    // The list is copied with the rebuilt groups, so the list passed in is not changed.
    return WidgetList.copy(list, false, null, (List) destination, null, null, null, null, 123);
  }

  MosaicTransform(ExploreFragment exploreFragment) {
    super(1);
    this.exploreFragment = exploreFragment;
  }

  /**
   * Builds a mosaic from three elements, alternating which element is emphasized.
   */
  static final class MosaicWidgetForElements extends Lambda implements Function1 {
    final Ref.IntRef mosaicWidgetIndex;

    @Override public final Object invoke(Object o) {
      return invoke((List<MosaicWidget.MosaicElement>) o);
    }

    public final MosaicWidget invoke(List<MosaicWidget.MosaicElement> elements) {
      Intrinsics.checkParameterIsNotNull(elements, "elements");
      // Only the first three elements are read, and there must be at least three. An even counter
      // emphasizes the first element and an odd one the last, so consecutive mosaics alternate.
      MosaicWidget widget = new MosaicWidget("mosaic/" + mosaicWidgetIndex.element, elements.get(0), elements.get(1), elements.get(2),
          mosaicWidgetIndex.element % 2 == 0 ? MosaicWidget.MosaicFocus.firstElement : MosaicWidget.MosaicFocus.lastElement);
      // The counter is raised after the id is built, so the first mosaic is mosaic/0 with
      // first-element focus.
      mosaicWidgetIndex.element++;
      return widget;
    }

    MosaicWidgetForElements(Ref.IntRef mosaicWidgetIndex) {
      super(1);
      this.mosaicWidgetIndex = mosaicWidgetIndex;
    }
  }

  final class OpenWidgetAction extends Lambda implements Function0 {
    final Labeled widget;

    @Override public final Object invoke() {
      openWidgetAction();
      return Unit.INSTANCE;
    }

    public final void openWidgetAction() {
      // The fragment's context is read when the action runs, so the fragment must still be
      // attached then.
      Dialogs dialogs = FragmentToolbarsKt.getToolbarHost(exploreFragment).getDialogs();
      String label = widget.getLabel();
      Context context = exploreFragment.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      dialogs.openWithScrollTarget(label, context);
    }

    OpenWidgetAction(Labeled widget) {
      super(0);
      this.widget = widget;
    }
  }
}
