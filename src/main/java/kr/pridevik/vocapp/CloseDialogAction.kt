/*
 * Parameterless callback that asks the view model to close its dialog.
 */
package kr.pridevik.vocapp

class CloseDialogAction(private val viewModel: WordViewModel) : () -> Unit {
    override operator fun invoke() {
       viewModel.closeDialog()
    }
}
