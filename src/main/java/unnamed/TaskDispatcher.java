package unnamed;

import java.util.concurrent.Executor;

public final class TaskDispatcher<TResult, TContinuationResult> implements TaskCallback, TaskListener, ResultListener<TContinuationResult>, CompletionListener<TResult> {

    public final Executor executor;
    public final TaskContinuation<TResult, TContinuationResult> continuation;
    public final TaskResultSource<TContinuationResult> completionSource;

    public TaskDispatcher(Executor executor, TaskContinuation<TResult, TContinuationResult> continuation, TaskResultSource<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    public static TaskContinuation getContinuation(TaskDispatcher dispatcher) {
        return dispatcher.continuation;
    }

    @Override
    public final void onComplete(PendingTask<TResult> task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onCanceled() {
        this.completionSource.setCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.completionSource.setException(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult tresult) {
        this.completionSource.setResult(tresult);
    }
}
