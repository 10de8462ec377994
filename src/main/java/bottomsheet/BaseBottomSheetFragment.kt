package bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: a material bottom-sheet dialog fragment that subclasses fill
 * with their own view.
 */
open class BaseBottomSheetFragment : BottomSheetDialogFragment()
