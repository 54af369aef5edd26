package dorrorex.app.interfaces;

import android.content.Context;

import dorrorex.app.model.ids.Id;

public interface Navigator extends Navigable {

    public Repository getRouter();

    void bind(Context context);

    void open(Id id, Context context);

}
