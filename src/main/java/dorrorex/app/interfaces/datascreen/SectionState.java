package dorrorex.app.interfaces.datascreen;

import kotlin.jvm.internal.Intrinsics;

public final class SectionState {
    /**
     * Starts empty rather than null; the setter rejects null.
     */
    public String errorMessage = "";
    public final i.j.b_2 errorSubject = new i.j.b_2();

    public final void setErrorMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.errorMessage = str;
    }
}
