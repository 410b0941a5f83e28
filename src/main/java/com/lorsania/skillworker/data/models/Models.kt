package com.lorsania.skillworker.data.models

// ── All static interview questions ────────────────────────────────────────────

val INTERVIEW_QUESTIONS = listOf(
    InterviewQuestion(
        id = 1,
        questionUrdu = "جی، سب سے پہلے اپنا پورا نام بتائیے",
        questionSindhi = "جي، سڀ کان پهريان پنهنجو پورو نالو ٻڌايو",
        questionPashto = "هو، لومړی خپل بشپړ نوم ووایاست",
        questionEnglish = "Please start by telling us your full name.",
        answerKey = "name",
        expectedType = AnswerType.TEXT
    ),
    InterviewQuestion(
        id = 2,
        questionUrdu = "شکریہ۔ اب اپنا موبائل نمبر بتائیں",
        questionSindhi = "مهرباني۔ هاڻي پنهنجو موبائيل نمبر ٻڌايو",
        questionPashto = "مننه. اوس خپل د موبایل شمیره ووایاست",
        questionEnglish = "Thank you. Now, what is your mobile number?",
        answerKey = "phoneNumber",
        expectedType = AnswerType.PHONE
    ),
    InterviewQuestion(
        id = 3,
        questionUrdu = "آپ کس علاقے یا محلے میں رہتے ہیں؟",
        questionSindhi = "توهان ڪهڙي علائقي يا محلي ۾ رهندا آهيو؟",
        questionPashto = "ستاسو د اوسیدو سیمه یا ګاونډ کوم دی؟",
        questionEnglish = "In which area or neighbourhood do you live?",
        answerKey = "address",
        expectedType = AnswerType.TEXT
    ),
    InterviewQuestion(
        id = 4,
        questionUrdu = "بہت اچھا۔ آپ کا ہنر یا پیشہ کیا ہے؟ مثلاً پلمبر، مستری یا الیکٹریشن",
        questionSindhi = "تمام سٺو۔ توهان جو ڪم يا پيشو ڇا آهي؟ مثال طور پلمبر، مستري يا اليڪٽريشن",
        questionPashto = "ډیر ښه. ستاسو دنده یا مهارت څه دی؟ د مثال په توګه: پلمبر، معمار یا برقی",
        questionEnglish = "Great. What is your occupation or skill? For example: plumber, mason or electrician.",
        answerKey = "skill",
        expectedType = AnswerType.TEXT
    ),
    InterviewQuestion(
        id = 5,
        questionUrdu = "آپ کو اس کام کا کتنے سال کا تجربہ ہے؟",
        questionSindhi = "توهان کي هن ڪم جو ڪيترن سالن جو تجربو آهي؟",
        questionPashto = "تاسو په دې کار کې د څو کلونو تجربه لرئ؟",
        questionEnglish = "How many years of experience do you have in this work?",
        answerKey = "experienceYears",
        expectedType = AnswerType.NUMBER
    ),
    InterviewQuestion(
        id = 6,
        questionUrdu = "کیا آپ کے پاس اپنے کام کے اوزار موجود ہیں؟",
        questionSindhi = "ڇا توهان وٽ پنهنجا ڪم جا اوزار آهن؟",
        questionPashto = "ایا تاسو خپل د کار وسایل لرئ؟",
        questionEnglish = "And finally, do you have your own tools for work?",
        answerKey = "hasTools",
        expectedType = AnswerType.YES_NO
    )
)
