/*
 * Offers list controllers for explore, feed and single-post views, and actions on posts by id.
 * Reporting and commenting return Observables, while delete, like, unlike and session sharing
 * report through a callback taking a Result; shareSession also returns an ActionCallback.
 */
package dorrorex.app.platform;

import android.content.ComponentName;

import dorrorex.app.model.datastructures.SharingData;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.Comment;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;

public interface SharingService extends Teardown
{
	WidgetListController getExploreWidgetList();
	WidgetListController getPostWidgetList( Id key );
	WidgetListController getFeedWidgetList();
	
	boolean isPostDeleted( Id id );
	
	Observable<Post> reportPost(Post post, String title);
	Observable<Comment> commentOnPost(Post post, String title);
	
	void deletePost( Id id, Function1<? super Result<Unit>, Unit> callback );
	
	void likePost(Id id, Function1<? super Result<Post>, Unit> callback);
	
	void unlikePost(Id id, Function1<? super Result<Post>, Unit> callback);

	ActionCallback shareSession(Id id, Integer appId, ComponentName chooser, Function1<? super Result<SharingData>, Unit> callback);
}
