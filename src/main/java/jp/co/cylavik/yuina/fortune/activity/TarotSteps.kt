package jp.co.cylavik.yuina.fortune.activity

// タロットカード1〜5の動き（topTarotParentViewの並び：左上・右上・左下・右下・上）
typealias TarotStep3 = SlideUpLeft
typealias TarotStep4 = SlideUpRight
typealias TarotStep5 = SlideDownLeft
typealias TarotStep6 = SlideDownRight
typealias TarotStep7 = SlideUp

// 占う項目が未選択のときのOK
typealias NoSelectionAction = NoOpAction
