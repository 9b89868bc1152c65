/*
 * Holds a single fixed JSON document as a public static string, with no methods and no parsing of
 * its own, so every reader takes the text straight from the field. The document is one object with
 * three keys: topicCountMap, a one-element array of counts written as strings; companyUserMapList,
 * an entry of type "A" with id "0" followed by an entry of type "U" for an individual user; and
 * topics, an array of posts with their replies, likes, attachments, report sections and table
 * rows. Because the field is static and not final, an assignment anywhere changes the text that
 * every later reader gets.
 */
package com.selvobex.xietong.app.workcircle.topicShare.model;

/**
 * Declares no constructor and holds no instance state, so it is used only through the class name.
 * Creating an instance gives access to nothing beyond that same shared static field.
 */
public class TempResponseData {
    /**
     * The \\n and \\t sequences in the source leave a backslash and a letter in the string, which
     * a JSON parser reads as a newline and a tab. Types are mixed, so a parser must accept both:
     * topic userId and comId are JSON numbers, while replyList and zanUsers userId are strings. In
     * every topic, replyCount equals the replyList length and like equals the zanUsers length, for
     * example like 2 with two zanUsers. Type 2 content uses "##wjb##" between sections and
     * "!!wjb!!" after each heading, alongside three contentReport pairs; type 1 topics have an
     * empty contentReport.
     */
    public static String responseData = "{\n" +
            "    \"topicCountMap\": [\n" +
            "        {\n" +
            "            \"topicNum\": \"266\",\n" +
            "            \"replyNum\": \"274\",\n" +
            "            \"notiftNum\": \"309\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"companyUserMapList\": [{\n" +
            "            \"type\": \"A\",\n" +
            "            \"id\": \"0\",\n" +
            "            \"name\": \"所有人\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\": \"U\",\n" +
            "            \"id\": \"10000186\",\n" +
            "            \"name\": \"用户A\",\n" +
            "            \"shortPinyin\": \"yonghua\",\n" +
            "            \"fullPinyin\": \"yha\",\n" +
            "            \"companyId\": 125,\n" +
            "            \"email\": \"user@mail.example\",\n" +
            "            \"orgId\": null,\n" +
            "            \"sign\": \"9c71f850b84c25e4c3e4ac5efc594446\",\n" +
            "            \"subAccountSid\": null,\n" +
            "            \"subToken\": null,\n" +
            "            \"dateCreated\": null,\n" +
            "            \"voipAccount\": null,\n" +
            "            \"voipPwd\": null,\n" +
            "            \"userIcon\": \"\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"topics\": [{\n" +
            "            \"id\": \"247556847011\",\n" +
            "            \"nick\": \"用户B\",\n" +
            "            \"sign\": \"4d058232833245bca9a8b67f7a42f484\",\n" +
            "            \"avatar\": \"http://usericon.example/default%2Favatar087.png\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"今日工作内容：!!wjb!!验证bug是否得到修改,bug 改完了吗\\n我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈我是用户D哈哈哈哈哈\\n测试当前状态下的积分系统##wjb##今日工作心得：!!wjb!!##wjb##明日工作计划：!!wjb!!\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"今天18:06:20\",\n" +
            "            \"gmtCreate\": \"2016-01-04 18:06:20\",\n" +
            "            \"userId\": 10005611,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[部门]技术部\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"1月4日日报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"今日工作内容：\",\n" +
            "                    \"content\": \"验证bug是否得到修改<br>跟踪客户提出的问题及发现的bug<br>测试当前状态下的积分系统\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"今日工作心得：\",\n" +
            "                    \"content\": \"\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"明日工作计划：\",\n" +
            "                    \"content\": \"\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247556833048\",\n" +
            "            \"nick\": \"用户C\",\n" +
            "            \"sign\": \"52557c8b355a603aa43753c6fcce14ab\",\n" +
            "            \"avatar\": \"http://usericon.example/125_10002107_14479843600109d0091db716ca3d7-d8cfb50654102235-0c844945c1080c348116b0d3e4f8760d.jpg?Expires=2079136360&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"今日工作内容：!!wjb!!由于安卓端和IOS端那边在做一个大的改动，所以最近两周不能测IOS端；客户端还没做好，今天也不能测客户端，所以再测了一下Web端的权限管理和审批，发现了审批的排序问题的重现和铃铛内null出现的原因；测了一部分Web端性能测试，发现的问题已经添加至测试表中##wjb##今日工作心得：!!wjb!!有些逻辑上的问题会不太理解，要与产品和开发交流，透彻得理解出现的结构是否属于Bug，还是应该出现的输出结果##wjb##明日工作计划：!!wjb!!继续对Web端的性能进行测试，再问问客户端那边是否可以进行测试\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"今天18:02:35\",\n" +
            "            \"gmtCreate\": \"2016-01-04 18:02:35\",\n" +
            "            \"userId\": 10002107,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[群组]班牛技术开发团队\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"1月4日日报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"今日工作内容：\",\n" +
            "                    \"content\": \"由于安卓端和IOS端那边在做一个大的改动，所以最近两周不能测IOS端；客户端还没做好，今天也不能测客户端，所以再测了一下Web端的权限管理和审批，发现了审批的排序问题的重现和铃铛内null出现的原因；测了一部分Web端性能测试，发现的问题已经添加至测试表中\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"今日工作心得：\",\n" +
            "                    \"content\": \"有些逻辑上的问题会不太理解，要与产品和开发交流，透彻得理解出现的结构是否属于Bug，还是应该出现的输出结果\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"明日工作计划：\",\n" +
            "                    \"content\": \"继续对Web端的性能进行测试，再问问客户端那边是否可以进行测试\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247556772805\",\n" +
            "            \"nick\": \"用户D\",\n" +
            "            \"sign\": \"502990f1dfe7477ccec5956d7e0ffc65\",\n" +
            "            \"avatar\": \"http://usericon.example/125_3707_14430007833554C8B7DF0D2EB85524FF755A1A819A0F6.png?Expires=2074152783&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 1,\n" +
            "            \"content\": \"fff\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"今天17:54:30\",\n" +
            "            \"gmtCreate\": \"2016-01-04 17:54:30\",\n" +
            "            \"userId\": 3707,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"0\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"0\",\n" +
            "            \"sendScope\": \"所有人\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"fff\",\n" +
            "            \"deviceName\": \"来自MI 3W\",\n" +
            "            \"contentReport\": [],\n" +
            "            \"tableInfo\": [{\n" +
            "                    \"currentSum\": 0,\n" +
            "                    \"goal\": 0,\n" +
            "                    \"id\": \"247394744187\",\n" +
            "                    \"projectId\": \"-99\",\n" +
            "                    \"projectTitle\": \"临时任务\",\n" +
            "                    \"sign\": \"195aa6e860fecc75074db38f4eb93b9e\",\n" +
            "                    \"target\": \"总量\",\n" +
            "                    \"targetName\": \"总量\",\n" +
            "                    \"title\": \"未命名889\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247555323131\",\n" +
            "            \"nick\": \"用户D\",\n" +
            "            \"sign\": \"502990f1dfe7477ccec5956d7e0ffc65\",\n" +
            "            \"avatar\": \"http://usericon.example/125_3707_14430007833554C8B7DF0D2EB85524FF755A1A819A0F6.png?Expires=2074152783&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 1,\n" +
            "            \"content\": \"测试\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"今天15:32:02\",\n" +
            "            \"gmtCreate\": \"2016-01-04 15:32:02\",\n" +
            "            \"userId\": 3707,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"0\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"用户D3、用户D2\",\n" +
            "            \"attachment\": [{\n" +
            "                    \"id\": \"247555323129\",\n" +
            "                    \"images\": \"http://topicfile.example/125_3707_1451892700556.png\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"id\": \"247555323130\",\n" +
            "                    \"filename\": \"android屏幕适配.docx\",\n" +
            "                    \"filesize\": \"498211\",\n" +
            "                    \"suffix\": \"docx\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"测试\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247553534432\",\n" +
            "            \"nick\": \"用户D\",\n" +
            "            \"sign\": \"502990f1dfe7477ccec5956d7e0ffc65\",\n" +
            "            \"avatar\": \"http://usericon.example/125_3707_14430007833554C8B7DF0D2EB85524FF755A1A819A0F6.png?Expires=2074152783&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"本周工作内容：!!wjb!!本周修复了 用户C的问题：webview 有的机型可能获取不到session，任务消息卡片发送summary 字段显示有误的情况。并且 同步展开了对 离线操作的设计和 底层数据库表的构建工作。##wjb##本周工作心得：!!wjb!!在一开始修改构建离线操作的时候就碰到了许多意想不到的问题，过程很有挑战性，克服一个个 难点 对于自己技术的成长进步 非常有帮助##wjb##下周工作计划：!!wjb!!继续推进 离线操作的实现和 修复用户反馈的问题。\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 2,\n" +
            "            \"replyDate\": \"今天09:43:56\",\n" +
            "            \"gmtCreate\": \"2016-01-04 09:43:56\",\n" +
            "            \"userId\": 3707,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [{\n" +
            "                    \"avatar\": \"http://usericon.example/125_2224_1416974016045?Expires=2048126016&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "                    \"nick\": \"用户H\",\n" +
            "                    \"userId\": \"2224\",\n" +
            "                    \"sign\": \"c0552f2a9c63a687cd5991ceccc88d12\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"avatar\": \"http://usericon.example/125_10002107_14479843600109d0091db716ca3d7-d8cfb50654102235-0c844945c1080c348116b0d3e4f8760d.jpg?Expires=2079136360&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "                    \"nick\": \"用户C\",\n" +
            "                    \"userId\": \"10002107\",\n" +
            "                    \"sign\": \"52557c8b355a603aa43753c6fcce14ab\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"status\": \"0\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[部门]协同部落\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"12月28日~1月3日周报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"本周工作内容：\",\n" +
            "                    \"content\": \"本周修复了 用户C的问题：webview 有的机型可能获取不到session，任务消息卡片发送summary 字段显示有误的情况。并且 同步展开了对 离线操作的设计和 底层数据库表的构建工作。\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"本周工作心得：\",\n" +
            "                    \"content\": \"在一开始修改构建离线操作的时候就碰到了许多意想不到的问题，过程很有挑战性，克服一个个 难点 对于自己技术的成长进步 非常有帮助\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"下周工作计划：\",\n" +
            "                    \"content\": \"继续推进 离线操作的实现和 修复用户反馈的问题。\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247553512388\",\n" +
            "            \"nick\": \"用户E\",\n" +
            "            \"sign\": \"980f22580fd4753207ba651110e435bb\",\n" +
            "            \"avatar\": \"http://usericon.example/125_2043_143738874995820110126103717-1952406458.jpg?Expires=2068540750&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"本周工作内容：!!wjb!!1 . 班牛官网 场景中心 , 任务模板和审批模板页面\\n2 . 高级筛选 日期类型 改为范围筛选 , 添加任务创建时间的筛选\\n3 . 导出高级筛选下载结果\\n4 . 负面评价 和 退款管理组件的列不能删除\\n5 . 群分享链接##wjb##本周工作心得：!!wjb!!功能性的需求还在继续迭代 , 需要优化的细节问题就滞留了一些 , 需要加快点时间做掉 .##wjb##下周工作计划：!!wjb!!继续新的需求 , 优化滞留细节问题 .\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"今天09:23:44\",\n" +
            "            \"gmtCreate\": \"2016-01-04 09:23:44\",\n" +
            "            \"userId\": 2043,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[部门]协同部落\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"12月28日~1月3日周报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"本周工作内容：\",\n" +
            "                    \"content\": \"1 . 班牛官网 场景中心 , 任务模板和审批模板页面<br>2 . 高级筛选 日期类型 改为范围筛选 , 添加任务创建时间的筛选<br>3 . 导出高级筛选下载结果<br>4 . 负面评价 和 退款管理组件的列不能删除<br>5 . 群分享链接\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"本周工作心得：\",\n" +
            "                    \"content\": \"功能性的需求还在继续迭代 , 需要优化的细节问题就滞留了一些 , 需要加快点时间做掉 .\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"下周工作计划：\",\n" +
            "                    \"content\": \"继续新的需求 , 优化滞留细节问题 .\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247553005963\",\n" +
            "            \"nick\": \"用户F\",\n" +
            "            \"sign\": \"c6d9a52bdf09279cc10d37aa5117e9e1\",\n" +
            "            \"avatar\": \"http://usericon.example/125_10000142_1441511037294QQ%E6%88%AA%E5%9B%BE20150906114328.png?Expires=2072663037&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"本周工作内容：!!wjb!!1、表格的权限和信息结构方案输出\\n2、任务与群的信息结构方案输出，并和大师确认\\n3、公司间建群的邀请短信文案\\n4、场景引导文案\\n5、创建新手引导的任务\\n6、问卷任务的方案确认与开发落地\\n7、注册流程与外部拉群原型与方案，输出并确认\\n8、审批优化的跟进##wjb##本周工作心得：!!wjb!!本周在群外建任务的需求设计时，通过讨论修改了原本的方案，得到一个一个心得：实际上用户不擅长思考，同一个界面/弹窗/区域最好不要让他处理多件事，如果非要，那也需要把真正重点的东西给突出出来。\\n再有就是在规划注册流程时，想的很好很完善，但是实际上要做到那种程度，有一些意想不到的地方会花费额外的代价，得到的心得是：出方案的时候可以往完美的情况去思考，或者说天马行空开脑洞。但是具体实施的时候，很难有完美的时机和资源，只能一步一步，先上基础，再进行优化，市场不等人，用户不等人。##wjb##下周工作计划：!!wjb!!1、首先任务和表格的功能迭代不能停，要根据实际反馈调整开发优先级\\n2、其次要关注数据，找找相关文章和书，找到活跃度提升的核心\\n3、还有就是要回头关注班牛的很多基本的不友善的交互细节，一定要让他对新手特别友好。\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 1,\n" +
            "            \"replyDate\": \"昨天23:30:54\",\n" +
            "            \"gmtCreate\": \"2016-01-03 23:30:54\",\n" +
            "            \"userId\": 10000142,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [{\n" +
            "                \"avatar\": \"http://usericon.example/125_858_1415257320914?Expires=2046409320&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "                \"nick\": \"用户G\",\n" +
            "                \"userId\": \"858\",\n" +
            "                \"sign\": \"aab6e07f9a146b6e69f450960025fc74\"\n" +
            "            }],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[部门]产品部、[部门]协同部落\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"12月28日~1月3日周报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"本周工作内容：\",\n" +
            "                    \"content\": \"1、表格的权限和信息结构方案输出<br>2、任务与群的信息结构方案输出，并和大师确认<br>3、公司间建群的邀请短信文案<br>4、场景引导文案<br>5、创建新手引导的任务<br>6、问卷任务的方案确认与开发落地<br>7、注册流程与外部拉群原型与方案，输出并确认<br>8、审批优化的跟进\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"本周工作心得：\",\n" +
            "                    \"content\": \"本周在群外建任务的需求设计时，通过讨论修改了原本的方案，得到一个一个心得：实际上用户不擅长思考，同一个界面/弹窗/区域最好不要让他处理多件事，如果非要，那也需要把真正重点的东西给突出出来。<br>再有就是在规划注册流程时，想的很好很完善，但是实际上要做到那种程度，有一些意想不到的地方会花费额外的代价，得到的心得是：出方案的时候可以往完美的情况去思考，或者说天马行空开脑洞。但是具体实施的时候，很难有完美的时机和资源，只能一步一步，先上基础，再进行优化，市场不等人，用户不等人。\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"下周工作计划：\",\n" +
            "                    \"content\": \"1、首先任务和表格的功能迭代不能停，要根据实际反馈调整开发优先级<br>2、其次要关注数据，找找相关文章和书，找到活跃度提升的核心<br>3、还有就是要回头关注班牛的很多基本的不友善的交互细节，一定要让他对新手特别友好。\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247552500855\",\n" +
            "            \"nick\": \"用户H\",\n" +
            "            \"sign\": \"c0552f2a9c63a687cd5991ceccc88d12\",\n" +
            "            \"avatar\": \"http://usericon.example/125_2224_1416974016045?Expires=2048126016&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"本周工作内容：!!wjb!!1.修复群里面高级任务无法显示自定义信息的问题\\n2.修改退出到手动登录页面再次登陆openIM可能登录失败的问题\\n3.优化任务状态改变后消息卡片的展示\\n4.修复详情任务里面改变任务状态发送多条IM消息的问题\\n5.修复表格数据过长时显示重影的问题##wjb##本周工作心得：!!wjb!!逼近元旦，原定的本周完成一半的离线操作的功能因为时间关系没有那么顺利地进行，本周的前半段时间在做一些换sdk后的优化修复的事情，后半段时间开始整理离线操作的思路，整理后，我认为离线操作要像做得像微信一样，并不容易，需要前后端地相互配合。不过，越是有挑战的东西我越是感兴趣，我一定会加油再加油再加油的！##wjb##下周工作计划：!!wjb!!接下来的两周时间里我这边的计划就是做好两件事：1、解决用户反馈的问题 2、全身心地投入到离线功能的实现中\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 2,\n" +
            "            \"replyDate\": \"昨天20:35:09\",\n" +
            "            \"gmtCreate\": \"2016-01-03 20:35:09\",\n" +
            "            \"userId\": 2224,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [{\n" +
            "                    \"avatar\": \"http://usericon.example/125_1888_1448345228152%E6%9C%AA%E5%91%BD%E5%90%8D.png?Expires=2079497228&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "                    \"nick\": \"用户J\",\n" +
            "                    \"userId\": \"1888\",\n" +
            "                    \"sign\": \"a4d6953cc10334feb59e97a69c8c80df\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"avatar\": \"http://usericon.example/125_1848_1414168140710?Expires=2045320140&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "                    \"nick\": \"用户K\",\n" +
            "                    \"userId\": \"1848\",\n" +
            "                    \"sign\": \"86ca7c8f3580d91cc3e2e7096b7c543b\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[部门]协同部落\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"12月28日~1月3日周报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"本周工作内容：\",\n" +
            "                    \"content\": \"1.修复群里面高级任务无法显示自定义信息的问题<br>2.修改退出到手动登录页面再次登陆openIM可能登录失败的问题<br>3.优化任务状态改变后消息卡片的展示<br>4.修复详情任务里面改变任务状态发送多条IM消息的问题<br>5.修复表格数据过长时显示重影的问题\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"本周工作心得：\",\n" +
            "                    \"content\": \"逼近元旦，原定的本周完成一半的离线操作的功能因为时间关系没有那么顺利地进行，本周的前半段时间在做一些换sdk后的优化修复的事情，后半段时间开始整理离线操作的思路，整理后，我认为离线操作要像做得像微信一样，并不容易，需要前后端地相互配合。不过，越是有挑战的东西我越是感兴趣，我一定会加油再加油再加油的！\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"下周工作计划：\",\n" +
            "                    \"content\": \"接下来的两周时间里我这边的计划就是做好两件事：1、解决用户反馈的问题 2、全身心地投入到离线功能的实现中\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247540360673\",\n" +
            "            \"nick\": \"用户I\",\n" +
            "            \"sign\": \"73d47f2e4749853b575fea8c7547a34a\",\n" +
            "            \"avatar\": \"http://usericon.example/125_779578_14393481799353.jpg?Expires=2070500180&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 2,\n" +
            "            \"content\": \"今日工作内容：!!wjb!!1、继续权限管理的开发\\n2、新用户的默认任务  星标任务等\\n3、大师说的一些页面的优化##wjb##今日工作心得：!!wjb!!今天是2015最后一天，感觉这一年过的蛮快的。特别是来示例公司的这几个月 在这个快乐的森林人王国里收获了很多 在这里要感谢每一位曾经帮助我鼓励我的每一个人##wjb##明日工作计划：!!wjb!!元旦\",\n" +
            "            \"replyCount\": 0,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"2015-12-31 20:58:29\",\n" +
            "            \"gmtCreate\": \"2015-12-31 20:58:29\",\n" +
            "            \"userId\": 779578,\n" +
            "            \"replyList\": [],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"\",\n" +
            "            \"sendScope\": \"[部门]技术部\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"12月31日日报\",\n" +
            "            \"deviceName\": \"\",\n" +
            "            \"contentReport\": [{\n" +
            "                    \"title\": \"今日工作内容：\",\n" +
            "                    \"content\": \"1、继续权限管理的开发<br>2、新用户的默认任务  星标任务等<br>3、大师说的一些页面的优化\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"今日工作心得：\",\n" +
            "                    \"content\": \"今天是2015最后一天，感觉这一年过的蛮快的。特别是来示例公司的这几个月 在这个快乐的森林人王国里收获了很多 在这里要感谢每一位曾经帮助我鼓励我的每一个人\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"title\": \"明日工作计划：\",\n" +
            "                    \"content\": \"元旦\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"tableInfo\": []\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"247540360657\",\n" +
            "            \"nick\": \"用户J\",\n" +
            "            \"sign\": \"a4d6953cc10334feb59e97a69c8c80df\",\n" +
            "            \"avatar\": \"http://usericon.example/125_1888_1448345228152%E6%9C%AA%E5%91%BD%E5%90%8D.png?Expires=2079497228&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "            \"type\": 1,\n" +
            "            \"content\": \"用户H二师兄移动端现在还不能看表格吗在分享里面。@用户H \\t@用户D\",\n" +
            "            \"replyCount\": 1,\n" +
            "            \"readCount\": 0,\n" +
            "            \"like\": 0,\n" +
            "            \"replyDate\": \"2015-12-31 19:15:44\",\n" +
            "            \"gmtCreate\": \"2015-12-31 19:15:44\",\n" +
            "            \"userId\": 1888,\n" +
            "            \"replyList\": [{\n" +
            "                \"id\": \"247552373298\",\n" +
            "                \"nick\": \"用户H\",\n" +
            "                \"userId\": \"2224\",\n" +
            "                \"content\": \"是可以的啦\",\n" +
            "                \"avatar\": \"http://usericon.example/125_2224_1416974016045?Expires=2048126016&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
            "                \"replyDate\": \"2016-01-03 20:14:16\",\n" +
            "                \"sign\": \"c0552f2a9c63a687cd5991ceccc88d12\"\n" +
            "            }],\n" +
            "            \"zanUsers\": [],\n" +
            "            \"status\": \"1\",\n" +
            "            \"zanFlag\": \"0\",\n" +
            "            \"sendScopeStatus\": \"0\",\n" +
            "            \"sendScope\": \"所有人\",\n" +
            "            \"attachment\": [],\n" +
            "            \"comId\": 125,\n" +
            "            \"title\": \"用户H二师兄移动端现在还不能看表格吗吗吗吗吗吗吗吗吗吗吗吗吗吗吗吗吗\",\n" +
            "            \"deviceName\": \"来自SM-N9999\",\n" +
            "            \"contentReport\": [],\n" +
            "            \"tableInfo\": []\n" +
            "        }\n" +
            "    ]\n" +
            "}";

}
