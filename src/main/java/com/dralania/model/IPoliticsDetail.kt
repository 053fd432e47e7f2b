package com.dralania.model

/** One row of a question's detail page: the question, the progress and reply headers and entries, the rating. */
interface IPoliticsDetail
