package dorrorex.app.resources;

import rx.functions.Action0;

import java.io.File;

/** Attempts to delete the temp file; a failure is only logged. */
final class DeleteFileAction implements Action0
{
	@Override
	public final void call()
	{
		try
		{
			// The boolean result of delete() is ignored, so a delete that simply fails is not
			// logged. Only exceptions are logged.
			file.delete();
		}
		catch(Exception e)
		{
			StandardVideoManager.getLogger().w((Throwable)e, "could not delete " + file);
		}
	}
	
	DeleteFileAction(File file)
	{
		this.file = file;
	}
	
	final File file;
}
