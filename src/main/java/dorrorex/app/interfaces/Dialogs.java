package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import dorrorex.app.model.entities.Report;
import dorrorex.app.model.ids.Id;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Entry points for showing dialogs, sheets and confirmations.
 */
public interface Dialogs extends Navigable {

    void showDialog(Context context);

    void showMessage(Context context);

    void showPrompt(Context context);

    void showSheet(Context context);

    void showDetails(Id id, Context context);

    void showOptions(Id id, Context context);

    void showReport(Report report, FragmentManager fm);

    boolean canShow(Id id);

    void showText(String text, Context context);

    void showInfo(Id id, Context context);

    HomeTab resolve(TabContext tabContext);

    HomeTab resolveAlternate(TabContext tabContext);

    /**
     * onConfirm receives the user's choice as a Boolean.
     */
    void confirm(Id id, Context context, Function1<? super Boolean, Unit> onConfirm);

    void confirmWithMessage(Id id, String message, Function1<? super Boolean, Unit> onConfirm);

    void confirmAlternate(Id id, String message, Function1<? super Boolean, Unit> onConfirm);
}
