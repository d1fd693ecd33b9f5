package com.selratec.tibetnet.ui.adapter

/*
          A class to implement the adpater class of NewsList data
*/
