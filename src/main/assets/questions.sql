-- The question database, created on the first run by DatabaseHelper.
-- Each statement ends with ';' at the end of a line. The answer is one of the four options.
CREATE TABLE questions (
    id INTEGER PRIMARY KEY,
    level INTEGER NOT NULL,
    question TEXT NOT NULL,
    answer TEXT NOT NULL,
    option_1 TEXT NOT NULL,
    option_2 TEXT NOT NULL,
    option_3 TEXT NOT NULL,
    option_4 TEXT NOT NULL
);
CREATE TABLE levels (
    game_key TEXT PRIMARY KEY,
    level INTEGER NOT NULL
);
INSERT INTO questions (level, question, answer, option_1, option_2, option_3, option_4) VALUES
(1, 'ما عاصمة مصر؟', 'القاهرة', 'الإسكندرية', 'القاهرة', 'أسوان', 'الأقصر'),
(1, 'كم عدد أيام الأسبوع؟', 'سبعة', 'خمسة', 'ستة', 'سبعة', 'ثمانية'),
(1, 'ما أكبر كوكب في المجموعة الشمسية؟', 'المشتري', 'المشتري', 'زحل', 'الأرض', 'المريخ'),
(1, 'كم عدد قارات العالم؟', 'سبع', 'خمس', 'ست', 'ثمان', 'سبع'),
(1, 'ما أطول نهر في العالم؟', 'النيل', 'الأمازون', 'النيل', 'الفرات', 'الدانوب'),
(1, 'كم عدد أضلاع المثلث؟', 'ثلاثة', 'أربعة', 'خمسة', 'ثلاثة', 'ستة'),
(2, 'ما عاصمة المملكة العربية السعودية؟', 'الرياض', 'جدة', 'مكة المكرمة', 'الرياض', 'الدمام'),
(2, 'ما العنصر الكيميائي الذي رمزه Fe؟', 'الحديد', 'الحديد', 'الفضة', 'النحاس', 'الذهب'),
(2, 'كم عدد الدقائق في الساعة؟', 'ستون', 'خمسون', 'مئة', 'ثلاثون', 'ستون'),
(2, 'ما أكبر محيط في العالم؟', 'المحيط الهادئ', 'المحيط الأطلسي', 'المحيط الهادئ', 'المحيط الهندي', 'المحيط المتجمد الشمالي'),
(2, 'ما العملة الرسمية لليابان؟', 'الين', 'اليوان', 'الوون', 'الين', 'الروبية'),
(2, 'كم عدد لاعبي فريق كرة القدم داخل الملعب؟', 'أحد عشر', 'تسعة', 'عشرة', 'أحد عشر', 'اثنا عشر');
